package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Service holding a name and an id; only these two strings cross a Parcel.
 */
public class ServiceBean implements Parcelable{

    private String name;
    private String id;

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public ServiceBean(){

    }

    /**
     * Reads name then id, the order writeToParcel writes them; swapping one side swaps the two
     * values.
     */
    public ServiceBean(Parcel source){
        //按顺序读取
        name=source.readString();
        id=source.readString();
    }

    /**
     * 描述内容,固定返回0
     * @return
     */
    @Override
    public int describeContents() {return 0;}

    /**
     * 将 value 封装进 Parcel 中
     * @param dest
     * @param flag
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        //按顺序写入
        dest.writeString(name);
        dest.writeString(id);
    }


//    CREATOR 是一个静态字段
//    实现此接口的类也必须拥有一个名为 CREATOR 的静态字段，该字段是 Parcelable。
//    Creator 的实例，并且必须使用一个名为 CREATOR 的公共静态字段来提供此实例，所有实现 Parcelable 的类都必须有这个CREATOR对象。

    public static final Creator CREATOR = new ServiceBeanCreator();

}
