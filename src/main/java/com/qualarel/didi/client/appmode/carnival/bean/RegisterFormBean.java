package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动报名表：报名人上次填的姓名、电话、性别，是否要填车辆，以及表单项。A form item has a type
 * (text/select/checkbox/radio/textarea/other), title, required flag, default value and options;
 * its hint and value are filled in by the form layout.
 */
public class RegisterFormBean {
    private String name;
    private String phone;
    private String sex;
    private String needCar;
    private List<FormItem> formList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getNeedCar() {
        return needCar;
    }

    public List<FormItem> getFormList() {
        return formList;
    }

    public static RegisterFormBean parse(JSONObject json) {
        RegisterFormBean bean = new RegisterFormBean();
        bean.name = json.optString("name");
        bean.phone = json.optString("phone");
        bean.sex = json.optString("sex");
        bean.needCar = json.optString("need_car");
        JSONArray array = json.optJSONArray("form");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            bean.formList.add(FormItem.parse(item));
        }
        return bean;
    }

    /** 表单的一项 */
    public static class FormItem {
        private String id;
        private String type;
        private String title;
        private String required;
        private String defaultValue;
        private List<FormOption> options = new ArrayList<>();
        private String hint;
        private String value;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getRequired() {
            return required;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public List<FormOption> getOptions() {
            return options;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        static FormItem parse(JSONObject json) {
            FormItem item = new FormItem();
            item.id = json.optString("id");
            item.type = json.optString("type");
            item.title = json.optString("title");
            item.required = json.optString("required");
            item.defaultValue = json.optString("default_value");
            item.value = item.defaultValue;
            JSONArray options = json.optJSONArray("options");
            for (int i = 0; options != null && i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i) == null ? new JSONObject() : options.optJSONObject(i);
                item.options.add(FormOption.parse(option));
            }
            return item;
        }
    }

    /** 选项：显示名和提交值；赛车组选项还有图片、车型和组别 */
    public static class FormOption {
        private String id;
        private String label;
        private String value;
        private String image;
        private String modelName;
        private String typeName;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getImage() {
            return image;
        }

        public String getModelName() {
            return modelName;
        }

        public String getTypeName() {
            return typeName;
        }

        static FormOption parse(JSONObject json) {
            FormOption option = new FormOption();
            option.id = json.optString("id");
            option.label = json.optString("label");
            option.value = json.optString("value");
            option.image = json.optString("image");
            option.modelName = json.optString("model_name");
            option.typeName = json.optString("type_name");
            return option;
        }
    }
}
