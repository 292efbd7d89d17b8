package ru.vellavan.hitspeed;

/**
 * Callbacks a host implements so other code can drive its button, image, messages, dialogs, toasts
 * and vibration.
 */
public interface ServiceCallbacks {
    void activateButton();

    void changeImage(int kindOfImage);

    void printMessage(String message);

    void showAlertDialogResults(String title, String message);

    void showToast(String message);

    void vibrateInMa(int duration);
}
