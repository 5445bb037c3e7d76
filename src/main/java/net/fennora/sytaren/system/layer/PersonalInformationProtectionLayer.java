/*
 * Shows the privacy settings page: a list of rows that each open a configured web page in a
 * NormalWebviewLayer. Rows and labels are bound in onCreate and recoloured in onThemeChanged,
 * which uses those fields. gotoWebPage picks the phone-side layer manager when the layer's context
 * is an Activity, and the default one otherwise.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.NormalWebviewLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;

public class PersonalInformationProtectionLayer extends SettingBaseLayer {

    public static final String TAG = "PersonalInformationProtectionLayer";
    /**
     * Clickable row containers; their ids are what the click listener compares against.
     */
    public LinearLayout vCollectedInformationManifest;
    public LinearLayout vSharedInformationManifest;
    public LinearLayout vThreedSdkDir;
    public LinearLayout vPermissionRequestUsed;
    public LinearLayout vReporterEmail;

    /**
     * Row labels, kept only so onThemeChanged can recolour them.
     */
    public TextView tvCollectedInformationManifest;
    public TextView tvSharedInformationManifest;
    public TextView tvThreedSdkDir;
    public TextView tvPermissionRequestUsed;
    public TextView tvReporterEmail;
    public TextView tvReporterEmailAddr;

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_personal_information_protection;
    }

    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);

        // These lookups must run before onThemeChanged, which uses every one of these fields
        // without a null check.
        vCollectedInformationManifest = root.findViewById(R.id.item_collected_information_manifest);
        vSharedInformationManifest = root.findViewById(R.id.item_shared_information_manifest);
        vThreedSdkDir = root.findViewById(R.id.item_threed_sdk_dir);
        vPermissionRequestUsed = root.findViewById(R.id.item_permission_request_used);
        vReporterEmail = root.findViewById(R.id.item_reporter_email);

        vCollectedInformationManifest.setOnClickListener(listener);
        vSharedInformationManifest.setOnClickListener(listener);
        vThreedSdkDir.setOnClickListener(listener);
        vPermissionRequestUsed.setOnClickListener(listener);
        vReporterEmail.setOnClickListener(listener);

        tvCollectedInformationManifest = root.findViewById(R.id.collected_information_manifest);
        tvSharedInformationManifest = root.findViewById(R.id.shared_information_manifest);
        tvThreedSdkDir = root.findViewById(R.id.threed_sdk_dir);
        tvPermissionRequestUsed = root.findViewById(R.id.permission_request_used);
        tvReporterEmail = root.findViewById(R.id.reporter_email);
        tvReporterEmailAddr = root.findViewById(R.id.reporter_email_addr);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Each row gets its own drawable from theme.drawable, since one selector instance should
        // not be shared by several views.
        vCollectedInformationManifest.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vSharedInformationManifest.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vThreedSdkDir.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vPermissionRequestUsed.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vReporterEmail.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));

        // All six labels, including the email address text, share the c_t12 theme colour.
        tvCollectedInformationManifest.setTextColor(theme.color(R.color.c_t12));
        tvSharedInformationManifest.setTextColor(theme.color(R.color.c_t12));
        tvThreedSdkDir.setTextColor(theme.color(R.color.c_t12));
        tvPermissionRequestUsed.setTextColor(theme.color(R.color.c_t12));
        tvReporterEmail.setTextColor(theme.color(R.color.c_t12));
        tvReporterEmailAddr.setTextColor(theme.color(R.color.c_t12));
    }

    public OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.item_collected_information_manifest) {
                // Each of the first four rows maps to one KeyConfig address. The URL is passed on
                // as given, with no check for null or empty.
                gotoWebPage( KeyConfig.get().getCollectedInformationManifestAddress());
            } else if (v.getId() == R.id.item_shared_information_manifest) {
                gotoWebPage( KeyConfig.get().getSharedInformationManifestAddress());
            } else if (v.getId() == R.id.item_threed_sdk_dir) {
                gotoWebPage( KeyConfig.get().getThreedSdkDirAddress());
            } else if (v.getId() == R.id.item_permission_request_used) {
                gotoWebPage( KeyConfig.get().getPermissionRequestUsedAddress());
            } else if (v.getId() == R.id.item_reporter_email) {

            }

        }
    };

    /**
     * Passes the URL in the argument bundle under the "url" key, so the web layer must read that
     * same key.
     */
    public final void gotoWebPage(String url) {
        Bundle data = new Bundle();
        data.putString("url", url);
        // An Activity context means the page is shown on the phone, so the web layer is added
        // through the phone-side manager and not the default one.
        if (isOnPhone()) {
            LayerManager.get().getPhoneImpl().add(new NormalWebviewLayer(), data);
        } else {
            LayerManager.get().add(new NormalWebviewLayer(), data);
        }
    }

    /**
     * Returns false for a detached layer (null context) or a non-Activity context, so those cases
     * fall back to the default LayerManager.
     */
    private boolean isOnPhone() {
        if (getContext() != null) {
            return getContext() instanceof Activity;
        } else {
            return false;
        }
    }
}
