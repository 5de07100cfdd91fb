package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class ProbateInfoResponse {
    private List<ProbateOption> options;

    public List<ProbateOption> getOptions() {
        return options;
    }

    public static class ProbateOption {
    }
}
