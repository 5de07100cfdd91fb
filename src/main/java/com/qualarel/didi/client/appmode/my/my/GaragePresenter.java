package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.CarBean;
import com.qualarel.didi.client.appmode.my._beans.ConvoyDetail;
import com.qualarel.didi.client.appmode.my._beans.GarageInfo;
import com.qualarel.didi.client.appmode.my._beans.GarageIntroResponse;
import com.qualarel.didi.client.appmode.my._beans.InviteInfo;
import com.qualarel.didi.client.appmode.my._beans.PeccancyResponse;
import com.qualarel.didi.client.appmode.my._beans.UserProfile2;
import com.qualarel.didi.client.appmode.my.model.GarageDetailBean;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The garage, convoy, profile, photo and violation calls of the "my" screens.
 */
public class GaragePresenter extends DataRequester {

    public GaragePresenter(Activity activity) {
        super(activity);
    }

    public void requestConvoyInfo(DataCallback<ConvoyDetail> callback, Map map) {
        post("team/info", map, null, new Parser() {
            public Object parse(Object data) {
                return ConvoyDetail.parse(object(data));
            }
        }, callback, null);
    }

    public void exitConvoy(DataCallback<String> callback, String teamId, String userId) {
        post("team/quit", params("tid", teamId, "userid", userId), null, MESSAGE, callback, null);
    }

    public void createConvoy(DataCallback callback, Map params) {
        post("team/create", params, null, MESSAGE, callback, null);
    }

    public void joinTeam(DataCallback callback, String teamId, String userId) {
        post("team/join", params("tid", teamId, "userid", userId), null, MESSAGE, callback, null);
    }

    public void loadIntroduce(ResultCallback<GarageIntroResponse> callback, String artId) {
        getGarageIntroduce(callback, artId);
    }

    public void getGarageIntroduce(ResultCallback<GarageIntroResponse> callback, String targetId) {
        post("garage/introduce", params("tid", targetId), null, new Parser() {
            public Object parse(Object data) {
                return GarageIntroResponse.parse(object(data));
            }
        }, null, callback);
    }

    public void saveIntroduce(ResultCallback<String> callback, String userId, String artId, String articleJson) {
        post("garage/saveIntroduce", params("userid", userId, "tid", artId, "article", articleJson), null, MESSAGE, null, callback);
    }

    public void getGarageDetail(DataCallback<GarageInfo> callback, String garageId, int page, View anchor) {
        post("garage/detail", params("tid", garageId, "page", String.valueOf(page)), anchor, new Parser() {
            public Object parse(Object data) {
                return GarageInfo.parse(object(data));
            }
        }, callback, null);
    }

    public void deletePhoto(DataCallback<String> callback, String imageId) {
        post("garage/delPhoto", params("id", imageId), null, MESSAGE, callback, null);
    }

    public void addPhotos(View loading, ResultCallback callback, String ids, String garageId) {
        post("garage/addPhotos", params("ids", ids, "tid", garageId), loading, MESSAGE, null, callback);
    }

    public void submitAlbum(View loading, ResultCallback<String> callback, String ids, String albumId) {
        post("user/addAlbum", params("ids", ids, "tid", albumId), loading, MESSAGE, null, callback);
    }

    public void updateCarModel(ResultCallback callback, String homeId, String did, String sid, String mid) {
        post("garage/editCarModel", params("id", homeId, "did", did, "sid", sid, "mid", mid), null, MESSAGE, null, callback);
    }

    public void requestGarageCar(DataCallback<GarageDetailBean> callback, Map params) {
        post("garage/car", params, null, new Parser() {
            public Object parse(Object data) {
                return GarageDetailBean.parse(object(data));
            }
        }, callback, null);
    }

    public void submitCarInfo(DataCallback<GarageDetailBean> callback, Map params) {
        requestGarageCar(callback, params);
    }

    public void getInviteInfo(DataCallback<InviteInfo> callback, String teamId, View loading) {
        post("team/invite", params("tid", teamId), loading, new Parser() {
            public Object parse(Object data) {
                return InviteInfo.parse(object(data));
            }
        }, callback, null);
    }

    public void queryPeccancy(DataCallback<PeccancyResponse> callback, String carId, View loading) {
        post("car/peccancy", params("carid", carId), loading, new Parser() {
            public Object parse(Object data) {
                return PeccancyResponse.parse(object(data));
            }
        }, callback, null);
    }

    /** Answers the position's place as a list of names. */
    public void queryLocation(DataCallback<List<String>> callback, Map position) {
        post("car/location", position, null, new Parser() {
            public Object parse(Object data) throws JSONException {
                List<String> names = new ArrayList<>();
                JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    names.add(array.getString(i));
                }
                return names;
            }
        }, callback, null);
    }

    public void updateUserInfo(DataCallback callback, Map params) {
        post("user/editInfo", params, null, MESSAGE, callback, null);
    }

    public void getUserInfo(DataCallback<UserProfile2> callback) {
        loadProfile(callback);
    }

    public void loadProfile(DataCallback<UserProfile2> callback) {
        post("user/profile", params(), null, new Parser() {
            public Object parse(Object data) {
                return UserProfile2.parse(object(data));
            }
        }, callback, null);
    }

    public void submitCar(DataCallback<String> callback, Map params) {
        post("user/saveCar", params, null, MESSAGE, callback, null);
    }

    public void loadCars(View loading, ResultCallback<List<CarBean>> callback, int page) {
        post("user/carlist", params("page", String.valueOf(page)), loading, new Parser() {
            public Object parse(Object data) {
                return CarBean.parseList(data instanceof JSONArray ? (JSONArray) data : new JSONArray());
            }
        }, null, callback);
    }

    /** The areas under the one whose code is given (AddressInfo holds no name field yet: ids only). */
    public void getChildAreas(DataCallback<List<AddressInfo>> callback, String parentCode) {
        post("area/children", params("pid", parentCode), null, new Parser() {
            public Object parse(Object data) {
                List<AddressInfo> areas = new ArrayList<>();
                JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    AddressInfo area = new AddressInfo();
                    area.setId(array.optJSONObject(i).optString("id"));
                    area.setName(array.optJSONObject(i).optString("name"));
                    areas.add(area);
                }
                return areas;
            }
        }, callback, null);
    }
}
