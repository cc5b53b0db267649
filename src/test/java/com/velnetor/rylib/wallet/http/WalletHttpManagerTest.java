/*
 * Drives WalletHttpManager against the test server with one shared callback that stores the model
 * or the failure message in fields, which each test then reads. The server is started before each
 * test, which also stores its address and key in preferences, and it is stopped after each test.
 * The tests cover an empty token, the base params a request carries, how updateUserInfo encodes
 * the avatar, and a server that is gone.
 */
package com.velnetor.rylib.wallet.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.testutil.WalletSetup;
import com.velnetor.rylib.wallet.http.model.WithdrawInfo;
import com.velnetor.rylib.wallet.ui.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;

import io.rong.imlib.RongIMClient;
import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class WalletHttpManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WalletServer server;
    private WithdrawInfo answer;
    private String failure;

    /**
     * Both methods only record their argument; answers that travel over the network show up here
     * only after Wait.until idles the main looper.
     */
    private final ModelHttpCallBack<WithdrawInfo> callBack = new ModelHttpCallBack<WithdrawInfo>() {
        @Override
        public void onSuccess(WithdrawInfo result) {
            answer = result;
        }

        @Override
        public void onFail(String msg) {
            failure = msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = WalletSetup.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emptyTokenFailsAtOnceAndKeepsTheVendorToken() {
        BaseActivity.thirdToken = null;
        RongIMClient.getInstance().setVendorToken("vendor-token");
        // An empty token fails at once with an empty message, so no wait is needed, and the null
        // thirdToken is filled from the IM client's vendor token.
        WalletHttpManager.queryWithdrawInfo("u1", "", callBack);
        assertEquals("", failure);
        assertEquals("vendor-token", BaseActivity.thirdToken);
        // Null params show that no request reached the server.
        assertNull(server.lastParams("queryWithdrawInfo"));
    }

    @Test
    public void requestCarriesBaseParamsAndAnswersTheTypedModel() throws Exception {
        server.addBank("622202", "ICBC", "工商银行", "ICBC");
        server.addCard("u1", "6222020000000001230");
        server.setBalance("u1", "88.5");
        WalletHttpManager.queryWithdrawInfo("u1", "token", callBack);
        Wait.until(() -> answer != null);
        // Balance 88.5 comes back formatted to two places, and the card shows its last four
        // digits, 1230.
        assertEquals("88.50", answer.balance);
        assertEquals("工商银行", answer.accountList.get(0).bankName);
        assertEquals("1230", answer.accountList.get(0).bankCardNoDesc);
        // With no 'appkey' preference stored, partnerId is the host app key; the second request
        // shows that a stored preference takes its place.
        assertEquals("host-app-key", server.lastParams("queryWithdrawInfo").get("partnerId"));
        assertEquals("token", server.lastParams("queryWithdrawInfo").get("thirdToken"));

        answer = null;
        PreferenceUtil.getInstance().put(app, "appkey", "stored-key");
        WalletHttpManager.queryWithdrawInfo("u1", "token", callBack);
        Wait.until(() -> answer != null);
        assertEquals("stored-key", server.lastParams("queryWithdrawInfo").get("partnerId"));
    }

    @Test
    public void profileUpdateSendsASecureAvatarEncoded() throws Exception {
        WalletHttpManager.updateUserInfo("u1", "token", "Nick", "https://img.test/a.png", callBack);
        // Only the request matters here, so the test waits for the server to record it rather than
        // for the callback.
        Wait.until(() -> server.lastParams("updateUserInfo") != null);
        assertEquals(Base64.getEncoder().encodeToString("https://img.test/a.png".getBytes()),
                server.lastParams("updateUserInfo").get("avatarUrl"));
    }

    @Test
    public void unreachableServerEndsInOnFail() throws Exception {
        // Stopping the server first makes the request fail to connect, and that failure must reach
        // onFail with no answer set.
        server.stop();
        WalletHttpManager.queryWithdrawInfo("u1", "token", callBack);
        Wait.until(() -> failure != null);
        assertNull(answer);
    }
}
