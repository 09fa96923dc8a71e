/*
 * Item-click handler for the wifi list that copies the tapped network into the owning fragment's
 * form. Entries with auth type 4 or 5 are ignored. For any other entry, it becomes the selected
 * wifi and its SSID and password fill the inputs. The password field then takes focus with the
 * cursor at the end. The password row is shown unless the auth type is 0, and the list is hidden.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.Wifi;

final class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final WifiListFragment owner;

    WifiItemClickListener(WifiListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Wifi wifi = (Wifi)parent.getItemAtPosition(position);
        if(wifi.getAUTHTYPE() != 4 && wifi.getAUTHTYPE() != 5)
        {
        owner.selectedWifi = wifi;
        owner.fillSavedPassword();
        owner.ssidInput.setText(owner.getSelectedWifi().getSSID());
        owner.ssidInput.setTextColor(owner.getResources().getColor(R.color.k_common_text_pressed));
        owner.passwordInput.setText(owner.getSelectedWifi().getPASSWORD());
        owner.passwordInput.setSelection(owner.passwordInput.getText().toString().length());
        owner.passwordInput.requestFocus();
        // Auth type 0 hides the password row; every other accepted type shows it.
        if(wifi.getAUTHTYPE() == 0)
            owner.passwordLayout.setVisibility(View.GONE);
        else
            owner.passwordLayout.setVisibility(View.VISIBLE);
        owner.wifiListContainer.setVisibility(View.GONE);
        }
    }
}
