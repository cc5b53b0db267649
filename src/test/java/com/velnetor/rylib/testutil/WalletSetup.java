package com.velnetor.rylib.testutil;

import android.app.Application;

import com.velnetor.rylib.common.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongContext;
import walletserver.WalletServer;

/** Starts the wallet server stand-in and points the library's "walletServer" setting at it. */
public final class WalletSetup {
    private WalletSetup() {
    }

    public static WalletServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RongContext.init(app);
        WalletServer server = new WalletServer().start();
        PreferenceUtil.getInstance().put(app, "walletServer", server.url());
        return server;
    }
}
