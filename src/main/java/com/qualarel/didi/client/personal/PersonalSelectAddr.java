/*
 * Hosts a two-step address picker in which a province fragment and a district fragment share one
 * container and only one is shown at a time. Package-visible static fields hold the shared picker
 * state: the two fragment instances, the chosen ids, the address text and currentPage. initView
 * puts both fragments in place, and onBackPressed uses currentPage to step back from district to
 * province or to close the screen.
 */
package com.qualarel.didi.client.personal;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

public class PersonalSelectAddr extends BaseActivity {
    static SelectProvinceFrag provinceFrag = new SelectProvinceFrag();
    public static StringBuilder addr;
    static SelectDistrictFrag districtFrag = new SelectDistrictFrag();
    static String parentid = "0";
    static String provinceId = "";
    static String cityId = "";
    static String areaId = "";
    /**
     * 0 means the province list is showing and 1 the district list; any other value makes back do
     * nothing.
     */
    public static int currentPage = 0;
    private FragmentTransaction transaction;


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.personal_select_addr_base);
        CommonTitleBar.addTitle(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, "选择地址", false);
        addr = new StringBuilder();
        transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the manager already holds both tagged fragments, so they are reused
        // rather than added twice.
        SelectProvinceFrag savedProvince = (SelectProvinceFrag) getSupportFragmentManager().findFragmentByTag("province");
        SelectDistrictFrag savedDistrict = (SelectDistrictFrag) getSupportFragmentManager().findFragmentByTag("district");
        if (savedProvince != null && savedDistrict != null) {
            provinceFrag = savedProvince;
            districtFrag = savedDistrict;
        } else {
            transaction.add(R.id.content, provinceFrag, "province");
            transaction.add(R.id.content, districtFrag, "district");
            transaction.hide(districtFrag);
            transaction.show(provinceFrag);
        }
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onBackPressed() {
        switch (currentPage) {
            case 0:
                finish();
                break;
            case 1:
                // Going back to provinces also resets currentPage and clears the address text.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(districtFrag);
                transaction.show(provinceFrag);
                transaction.commit();
                currentPage = 0;
                addr = new StringBuilder();
                break;

            default:
                break;
        }
    }
}
