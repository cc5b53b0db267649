package com.velnetor.rylib.rp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.rp.http.model.RpInfoModel;

/**
 * Shows a red packet's sender, greeting and, after an open request, its state.
 */
public class RpDetailActivity extends FragmentActivity {
    /**
     * Both extra keys are shared by intent() and onCreate, so they must change together.
     */
    private static final String J_FROM_KEY = "fromKey";
    private static final String J_RPINFO_MODEL = "rpInfoModel";
    // Indexed by RpInfoModel.envelopeStatus.
    private static final int[] STATES = {R.string.rp_received, R.string.has_grab_rp, R.string.rp_expire,
            R.string.no_rp};

    /**
     * fromKey 0: the answer to an open request.
     */
    public static void intent(Activity activity, int fromKey, RpInfoModel rpInfo, String userId, String thirdToken,
                              String envelopeId) {
        activity.startActivity(new Intent(activity, RpDetailActivity.class).putExtra(J_FROM_KEY, fromKey)
                .putExtra(J_RPINFO_MODEL, rpInfo));
    }

    /**
     * fromKey 1: the sender looking at a packet not opened here, so only the sender is known.
     */
    public static void intent(Activity activity, int fromKey, String userId, String thirdToken, String envelopeId,
                              String username, String avatar) {
        // Only username is set; content stays null and the greeting shows empty.
        RpInfoModel rpInfo = new RpInfoModel();
        rpInfo.username = username;
        intent(activity, fromKey, rpInfo, userId, thirdToken, envelopeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_detail);
        // The extra is the only source of the model; no saved state is read.
        RpInfoModel rpInfo = (RpInfoModel) getIntent().getSerializableExtra(J_RPINFO_MODEL);
        ((TextView) findViewById(R.id.tv_name)).setText(rpInfo.username);
        ((TextView) findViewById(R.id.tv_tip)).setText(rpInfo.content);
        // A missing fromKey reads as 0, so the status line is filled.
        if (getIntent().getIntExtra(J_FROM_KEY, 0) == 0) {
            ((TextView) findViewById(R.id.tv_no_rp)).setText(STATES[rpInfo.envelopeStatus]);
        }
    }
}
