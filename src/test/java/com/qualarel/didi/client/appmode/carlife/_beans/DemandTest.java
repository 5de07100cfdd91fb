package com.qualarel.didi.client.appmode.carlife._beans;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A help demand and the merchants' bids on it, read from the server's answer as the demand screens read them. */
@RunWith(StandInRunner.class)
public class DemandTest {

    @Test
    public void demandDetailIsReadWithItsBids() throws Exception {
        // What DemandDetailUpdate does with the answer of the demand detail request.
        JsonWrapper data = new JsonWrapper(new JsonWrapper(new JSONObject("{\"status\":\"1\",\"data\":{\"demand\":{"
                + "\"did\":\"301\",\"servicename\":\"tow\",\"status\":\"2\",\"budget\":\"200\",\"location\":\"Ring Road\","
                + "\"remark\":null,\"list\":[{\"mid\":\"7\",\"businessname\":\"Rescue Co\",\"comment_total\":\"12\"}]}}}"))
                .getObject("data"));
        JSONObject json = data.getObject("demand");
        DemandBean demand = DemandBean.getDemandBean(json);
        List bids = BusinessSummary.fromJsonArray(new JsonWrapper(json).getArray("list"));

        assertEquals("301", demand.getDid());
        assertEquals("tow", demand.getServicename());
        assertEquals("2", demand.getStatus());
        assertEquals("200", demand.getBudget());
        assertEquals("Ring Road", demand.getLocation());
        assertEquals("", demand.getRemark());
        assertEquals(1, bids.size());
        BusinessSummary bid = (BusinessSummary) bids.get(0);
        assertEquals("7", bid.getMid());
        assertEquals("Rescue Co", bid.getBusinessname());
        assertEquals("12", bid.getCommentTotal());
    }

    @Test
    public void demandListKeepsOneEntryPerElementInOrder() throws Exception {
        // What OrderDemandListUpdater does with the "demand" array of a list page.
        JsonWrapper data = new JsonWrapper(new JSONObject("{\"demand\":[{\"did\":\"5\"},\"broken\",{\"did\":\"3\"}]}"));
        List list = DemandBean.getDemandBeanList(data.getArray("demand"));
        assertEquals(3, list.size());
        assertEquals("5", ((DemandBean) list.get(0)).getDid());
        assertNull(list.get(1));
        assertEquals("3", ((DemandBean) list.get(2)).getDid());
        assertEquals(0, DemandBean.getDemandBeanList(data.getArray("missing")).size());
    }
}
