/*
 * Lets the user choose a Wi-Fi network and password for a camera being added. onResume prefills
 * the connected network when loadConnectedWifi accepts it; otherwise it clears the inputs, opens
 * the list and starts a scan. showWifiList registers scanReceiver for scan-result broadcasts and
 * onPause unregisters it, with receiverRegistered keeping the two in step. submitWifi copies the
 * inputs into selectedWifi, which getSelectedWifi exposes, and saveAndNext stores the password in
 * Preferences under getWifiKey before moving on. The static helpers expose buildWifi and the
 * scanning flag to other classes.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.R;
import com.qihoo.jia.entity.Group;
import com.qihoo.jia.entity.UserToken;
import com.qihoo.jia.entity.Wifi;
import com.qihoo.jia.log.LogHelper;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.MediaStorage;
import com.qihoo.jia.util.Preferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WifiListFragment extends BaseFragment implements View.OnClickListener {
    WifiManager wifiManager;
    private ScanResultReceiver scanReceiver;
    EditText ssidInput;
    EditText passwordInput;
    TextView passwordHint;
    /**
     * Networks from scanning; removeDuplicateSsids replaces this instance with a new sorted Group,
     * so references taken earlier go stale.
     */
    Group<Wifi> wifiList;
    WifiListAdapter wifiAdapter;
    ProgressBar scanProgress;
    TextView scanStatusText;
    ListView wifiListView;
    View emptyView;
    LinearLayout passwordLayout;
    View wifiListContainer;
    private TextView titleView;
    private UserToken userToken;
    private ImageView refreshButton;
    /**
     * Network handed on to the next step. loadConnectedWifi replaces it and submitWifi fills in
     * its fields.
     */
    Wifi selectedWifi = new Wifi();
    /**
     * True from startScan until stopScanning clears it; while it is true, refresh taps only show a
     * toast.
     */
    boolean scanning = false;
    /**
     * Set to 0 before each scan started from this class.
     */
    int emptyScanRetries;
    public String ssidFilter = "";
    /**
     * Keeps showWifiList from registering twice and onPause from unregistering an unregistered
     * receiver.
     */
    private boolean receiverRegistered = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiManager = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            // If setWifiEnabled returns false, a toast asks for permission and the view is still
            // built.
            if (!wifiManager.setWifiEnabled(true)) {
                Toast.makeText(AppContext.context,
                        AppContext.context.getString(R.string.confirm_wifi_permission_prompt),
                        Toast.LENGTH_LONG).show();
            }
        }
        View view = inflater.inflate(R.layout.activity_add_camera_wifi, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_add_title);
        wifiListContainer = view.findViewById(R.id.wifi_list);
        // WIFI password paragraph
        ssidInput = (EditText) view.findViewById(R.id.tv_wifi_ssid);
        passwordLayout = (LinearLayout) view.findViewById(R.id.layout_password);
        passwordInput = (EditText) view.findViewById(R.id.password_input);
        passwordHint = (TextView) view.findViewById(R.id.text_password);
        passwordHint.setText(R.string.app_pwd_hint);
        // WIFI list paragraph
        wifiListView = (ListView) view.findViewById(R.id.lv_wifi_list);
        emptyView = view.findViewById(R.id.mEmptyView);
        refreshButton = (ImageView) view.findViewById(R.id.img_refresh);
        refreshButton.setOnClickListener(this);
        scanProgress = (ProgressBar) view.findViewById(R.id.pb_wifi_ap);
        scanStatusText = (TextView) view.findViewById(R.id.tv_wifi_ap);
        wifiAdapter = new WifiListAdapter();
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(new WifiItemClickListener(this));
        // Click events
        view.findViewById(R.id.btn_wifi_cancel).setOnClickListener(new DismissClickListener(this));
        view.findViewById(R.id.btn_show_wifi_list).setOnClickListener(this);
        view.findViewById(R.id.btn_send_wifi).setOnClickListener(this);
        // Initialize variables
        wifiList = new Group<Wifi>();
        userToken = Qihoo360Camera.getUserToken();
        scanReceiver = new ScanResultReceiver(this);
        ssidInput.setFilters(new InputFilter[]{new InputChangeFilter(this)});
        ssidInput.setOnFocusChangeListener(new SelectEndOnFocusListener(this));
        passwordInput.setOnFocusChangeListener(new HintToggleFocusListener(this));
        passwordInput.setOnEditorActionListener(new EditorDoneListener(this));
        // A null transformation method shows the password as plain text.
        passwordInput.setTransformationMethod(null);
        passwordHint.setOnClickListener(new PasswordVisibilityToggleListener(this));
        // Prompt when WiFi connects on error
        String text = "<u>" + getString(R.string.wifi_connect_on_error) + "</u>";
        TextView wifiConnectErrorTv = (TextView) view.findViewById(R.id.btn_wifi_connect_error);
        wifiConnectErrorTv.setText(Html.fromHtml(text));
        wifiConnectErrorTv.setOnClickListener(new WifiConnectToastListener(this));
        return view;
    }
    @Override
    public boolean interceptBackPress() {
        // Back first closes an open list; only when the list is hidden does it go to the previous
        // step.
        if (wifiListContainer.getVisibility() == View.VISIBLE) {
            wifiListContainer.setVisibility(View.GONE);
        } else {
            ((AddCameraActivity) getActivity()).goToPreviousStep(1);
        }
        return true;
    }
    @Override
    public void onDestroy() {
        scanReceiver = null;
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (receiverRegistered) {
            // Unregister errors are swallowed and the flag is still cleared, so the next
            // showWifiList registers again.
            try {
                AppContext.context.unregisterReceiver(scanReceiver);
            } catch (Exception e) {
            }
            receiverRegistered = false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        NetworkInfo networkInfo = ((ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Either failure case (Wi-Fi not connected, or the connected network rejected by
        // loadConnectedWifi) clears the inputs and opens the list with a scan. Otherwise the SSID
        // is prefilled.
        if (!networkInfo.isConnected()) {
            ssidInput.setText("");
            passwordInput.setText("");
            showWifiList();
        } else if (!loadConnectedWifi()) {
            ssidInput.setText("");
            passwordInput.setText("");
            showWifiList();
        } else {
            ssidInput.setText(selectedWifi.getSSID());
            // When Wifi.getAuth returns 0 the password row is hidden; submitWifi skips the
            // empty-password prompt while the row is hidden.
            if (Wifi.getAuth(selectedWifi) == 0) {
                passwordLayout.setVisibility(View.GONE);
            } else {
                // Loads the stored password into selectedWifi, copies it to the input and moves
                // the cursor to its end.
                fillSavedPassword();
                passwordInput.setText(selectedWifi.getPASSWORD());
                passwordInput.setSelection(passwordInput.getText().toString().length());
                passwordLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void loadData() {
        // Update title
        setTextWithAnimation(titleView, AppContext.context.getString(R.string.add_first_step),
                AppContext.context.getString(R.string.add_second_step));
    }
    @Override
    protected void refreshData() {
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_refresh) {
            if (!scanning) {
                // The retry count restarts at 0 for each new scan.
                emptyScanRetries = 0;
                startScan();
            } else {
                ToastUtils.showToastById(R.string.refreshing);
            }
        } else if (R.id.btn_show_wifi_list == v.getId()) {
            showWifiList();
        } else if (R.id.btn_send_wifi == v.getId()) {
            InputMethodManager imm = (InputMethodManager) AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before submitting, since submitWifi may open a dialog.
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            submitWifi();
        }
    }
    /**
     * Puts the list into its waiting state and requests a scan. Results arrive later as
     * SCAN_RESULTS_AVAILABLE broadcasts to scanReceiver, which showWifiList registers.
     */
    public final void startScan() {
        scanning = true;
        wifiListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        scanProgress.setVisibility(View.VISIBLE);
        scanStatusText.setText(getString(R.string.waiting));
        try {
            wifiManager.setWifiEnabled(true);
            wifiManager.startScan();
        } catch (Exception e) {
            // A thrown exception from enabling or scanning only shows a toast.
            ToastUtils.showToastWithDuration(AppContext.context.getString(R.string.wifi_scan_fail_prompt),
                    Toast.LENGTH_SHORT);
        }
    }
    /**
     * Keeps one Wifi per SSID, the one with the highest level. Only a strictly greater level
     * replaces an entry, so on ties the first one seen wins. Example: A at level 1, A at 3, then A
     * at 3 keeps the second entry. The final order comes from Collections.sort on the new Group,
     * not from HashMap iteration.
     */
    public final void removeDuplicateSsids() {
        HashMap<String, Wifi> ssidStrengthMap = new HashMap<>();
        // If there are two same SSID selecting one with the strongest strength
        for (int i = 0; i < wifiList.size(); i++) {
            Wifi wifi = wifiList.get(i);
            if (!ssidStrengthMap.containsKey(wifi.getSSID())) {
                ssidStrengthMap.put(wifi.getSSID(), wifi);
            } else {
                Wifi tempWifi = ssidStrengthMap.get(wifi.getSSID());
                if (wifi.getLevel() > tempWifi.getLevel()) {
                    ssidStrengthMap.put(wifi.getSSID(), wifi);
                }
            }
        }
        // Set wifiList to new list
        Iterator<String> it = ssidStrengthMap.keySet().iterator();
        Group<Wifi> tempWifiList = new Group<>();
        while (it.hasNext()) {
            tempWifiList.add(ssidStrengthMap.get(it.next()));
        }
        wifiList = tempWifiList;
        Collections.sort(wifiList);
    }
    /**
     * The inputs are copied into selectedWifi before validation, so it changes even when
     * validation then fails.
     */
    public final void submitWifi() {
        String wifiName = ssidInput.getText().toString();
        String wifiPwd = passwordInput.getText().toString();
        selectedWifi.setSSID(wifiName);
        selectedWifi.setPASSWORD(wifiPwd);
        selectedWifi.setTIMESTAMP(System.currentTimeMillis());
        selectedWifi.setQID(userToken.getUid());
        // Three outcomes: an empty SSID shows a toast; an empty password with the password row
        // visible asks for confirmation, handled by ContinueWithoutPasswordListener; anything else
        // goes to saveAndNext.
        if (TextUtils.isEmpty(wifiName)) {
            ToastUtils.showToastById(R.string.choose_wifi);
        } else if (TextUtils.isEmpty(wifiPwd) && passwordLayout.getVisibility() == View.VISIBLE) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
            dialogBuilder.setMessageCentered();
            dialogBuilder.setMessage(R.string.add_have_no_password);
            dialogBuilder.setPositiveButton(R.string.ok, new ContinueWithoutPasswordListener(this));
            dialogBuilder.setNegativeButton(R.string.cancel);
            dialogBuilder.create();
        } else {
            saveAndNext();
        }
    }
    public final void saveAndNext() {
        // Needs more than 10 from getAvailableSpaceMb: exactly 10 shows the storage toast. The
        // password is saved only when moving on.
        if (MediaStorage.getInstance().getAvailableSpaceMb() > 10L) {
            Preferences.saveWifiPassword(selectedWifi.getWifiKey(), selectedWifi.getPASSWORD());
            ((AddCameraActivity) getActivity()).goToNextStep(1);
        } else {
            ToastUtils.showToastWithDuration(getString(R.string.storage_unenough), Toast.LENGTH_LONG);
        }
    }
    final void fillSavedPassword() {
        // Overwrites selectedWifi's password with the stored value even when none is stored. When
        // one is stored, the hint is reset and the password is shown as plain text.
        String password = Preferences.getWifiPassword(selectedWifi.getWifiKey());
        selectedWifi.setPASSWORD(password);
        if (!TextUtils.isEmpty(password)) {
            passwordHint.setText(R.string.app_pwd_hint);
            passwordInput.setTransformationMethod(null);
        }
    }
    public final Wifi getSelectedWifi() {
        return selectedWifi;
    }
    /**
     * Hides the keyboard, makes sure scanReceiver is registered, shows the list and starts a new
     * scan with the retry count at 0.
     */
    private void showWifiList() {
        if (ssidInput != null) {
            ssidInput.clearFocus();
            InputMethodManager imm = ((InputMethodManager) AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE));
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(ssidInput.getWindowToken(), 0);
            }
        }
        if (!receiverRegistered) {
            AppContext.context.registerReceiver(scanReceiver, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            receiverRegistered = true;
        }
        wifiListContainer.setVisibility(View.VISIBLE);
        emptyScanRetries = 0;
        startScan();
    }
    /**
     * Returns true and sets selectedWifi only when the connected network is found in the scan
     * results, its frequency is within 2405–2485, and its auth type is neither 4 nor 5. Every
     * other path, including exceptions, returns false and leaves selectedWifi unchanged.
     */
    private boolean loadConnectedWifi() {
        try {
            if (!wifiManager.isWifiEnabled()) {
                return false;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            List<ScanResult> resultList = wifiManager.getScanResults();
            if (wifiInfo == null || resultList == null) {
                return false;
            }
            for (ScanResult sr : resultList) {
                // WifiInfo.getSSID may wrap the name in double quotes, so they are stripped before
                // comparing with ScanResult.SSID.
                if (sr.SSID.equals(wifiInfo.getSSID().replace("\"", ""))) {
                    // The first matching SSID decides the result: an out-of-range frequency
                    // returns false without checking later results.
                    if (!(sr.frequency >= 2405 && sr.frequency <= 2485)) {
                        return false;
                    }
                    Wifi wifi = buildWifi(sr);
                    // Within that frequency range buildWifi takes the auth type from Wifi.getAuth,
                    // so a 4 or 5 here comes from that call.
                    if (wifi.getAUTHTYPE() == 4
                            || wifi.getAUTHTYPE() == 5) {
                        return false;
                    }
                    selectedWifi = wifi;
                    return true;
                }
            }
        } catch (Exception e) {
            LogHelper.getInstance().logException(e);
        }
        return false;
    }
    /**
     * Converts a ScanResult into a Wifi. calculateSignalLevel with 4 levels buckets the signal
     * into 0 to 3, [ESS] is removed from the capabilities, and a stored password is attached if
     * one exists.
     */
    private Wifi buildWifi(ScanResult scanResult) {
        Wifi wifi = new Wifi();
        wifi.setSSID(scanResult.SSID);
        wifi.setBSSID(scanResult.BSSID);
        wifi.setLevel(WifiManager.calculateSignalLevel(scanResult.level, 4));
        wifi.setAUTH(scanResult.capabilities.replace("[ESS]", ""));

        // Setting the authentication value
        int authType = 0;
        // Frequency picks the auth type: 2405–2485 uses Wifi.getAuth, above 2485 gets 5, below
        // 2405 gets 4. Example: 2437 uses getAuth, 5180 gets 5, and 2485 itself falls into the
        // first branch.
        if (scanResult.frequency >= 2405 && scanResult.frequency <= 2485) {
            authType = Wifi.getAuth(wifi);
            wifi.setAUTHTYPE(authType);
        } else if (scanResult.frequency >= 2485) {
            authType = 5;
            wifi.setAUTHTYPE(authType);
        } else {
            authType = 4;
            wifi.setAUTHTYPE(authType);
        }
        wifi.setTIMESTAMP(System.currentTimeMillis());
        wifi.setQID(userToken.getUsid());
        String password = Preferences.getWifiPassword(wifi.getWifiKey());
        if (!TextUtils.isEmpty(password)) {
            wifi.setPASSWORD(password);
        }
        return wifi;
    }
    /**
     * Static entry point so other classes can reach the private buildWifi.
     */
    static Wifi buildWifiFromScan(WifiListFragment fragment, ScanResult result) {
        return fragment.buildWifi(result);
    }
    /**
     * Clearing the flag lets the refresh button start a new scan.
     */
    static void stopScanning(WifiListFragment fragment) {
        fragment.scanning = false;
    }
}
