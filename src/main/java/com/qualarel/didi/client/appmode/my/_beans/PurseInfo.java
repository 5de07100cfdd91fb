package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class PurseInfo {
    private String cardBalance;
    private String changeBalance;
    private String mtBalance;
    private List<PurseRecord> records;

    public String getCardBalance() {
        return cardBalance;
    }

    public String getChangeBalance() {
        return changeBalance;
    }

    public String getMtBalance() {
        return mtBalance;
    }

    public List<PurseRecord> getRecords() {
        return records;
    }
}
