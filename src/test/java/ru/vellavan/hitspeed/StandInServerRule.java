package ru.vellavan.hitspeed;

import org.junit.rules.ExternalResource;

import standin.StubServer;

/** Starts the server stand-in for one test and points the app at it, as the setting does. */
class StandInServerRule extends ExternalResource {
    private static final String SETTING = "hitspeed.backend";
    private StubServer _server;
    private String _before;

    String url() {
        return _server.url();
    }

    @Override
    protected void before() throws Throwable {
        _server = StubServer.start(0);
        _before = System.getProperty(SETTING);
        System.setProperty(SETTING, _server.url());
    }

    @Override
    protected void after() {
        System.setProperty(SETTING, _before);
        _server.stop();
    }
}
