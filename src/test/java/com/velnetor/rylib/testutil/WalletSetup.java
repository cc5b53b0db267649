package com.velnetor.rylib.testutil;

import android.app.Application;

import com.velnetor.rylib.common.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongContext;
import walletserver.WalletServer;

/** Starts the wallet server stand-in and gives the library its address and key ("walletServer", "aesKey"), as a host does. */
public final class WalletSetup {
    private WalletSetup() {
    }

    /**
     * Call before any wallet screen or request. Each new server gets its own address and key, so
     * both preferences are written again on every start.
     */
    public static WalletServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // RongContext is initialised before the server starts and the preferences are written.
        RongContext.init(app);
        WalletServer server = new WalletServer().start();
        PreferenceUtil.getInstance().put(app, "walletServer", server.url());
        PreferenceUtil.getInstance().put(app, "aesKey", server.aesKey());
        return server;
    }
}
