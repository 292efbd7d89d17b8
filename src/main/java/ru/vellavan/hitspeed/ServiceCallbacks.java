package ru.vellavan.hitspeed;

/**
 * Lets a caller drive the implementing screen: image, text, dialogs, toasts, vibration.
 */
public interface ServiceCallbacks {
    void activateButton();

    void changeImage(int i);

    void printMessage(String str);

    void showAlertDialogResults(String str, String str2);

    void showToast(String str);

    void vibrateInMa(int i);
}
