/*
 * Serializable value object for one place: address parts, coordinates, fix details, user data and
 * the detail text typed by the user. Instances travel as an Intent extra under location_result,
 * are stored serialized by LastPropertyStore, and are cloned before they are shared. Address
 * strings start empty and coordinates start at fixed defaults, so a new bean has non-null values
 * until a setter passes null.
 */
package com.qualarel.didi.client.common;

import java.io.Serializable;

public class LocationBean
  implements Serializable, Cloneable
{
  public String uid = "";
  public String locName = "";
  public String province = "";
  public String city = "";
  public String cityId = "";
  public String district = "";
  public String street = "";
  public String streetNum = "";
  /**
   * These default coordinates stay until setLatitude or setLongitude replaces them, so an unset
   * bean still reports a position.
   */
  public Double latitude = Double.valueOf(22.656971D);
  public Double longitude = Double.valueOf(114.11892D);
  public String time;
  public int locType;
  public float radius;
  public float speed;
  public int satellite;
  public float direction;
  public String addStr;
  public int operationers;
  public String userId;
  public String userName;
  public String userAvator;
  public String detailAddInput;
  public boolean valid = false;

  /**
   * Shallow copy; every field is a String, a Double or a primitive, so the copy shares no
   * changeable state with the original.
   */
  @Override
  public Object clone()
  {
    LocationBean o = null;
    try
    {
      // CloneNotSupportedException cannot occur because the class implements Cloneable, so the
      // catch never runs and the copy is returned.
      o = (LocationBean)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
    }
    return o;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  public String getLocName()
  {
    return this.locName;
  }

  public void setLocName(String locName)
  {
    this.locName = locName;
  }

  public String getCity()
  {
    return this.city;
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  public String getCityId()
  {
    return this.cityId;
  }

  public void setCityId(String cityId)
  {
    this.cityId = cityId;
  }

  public String getDistrict()
  {
    return this.district;
  }

  public void setDistrict(String district)
  {
    this.district = district;
  }

  public String getStreet()
  {
    return this.street;
  }

  public void setStreet(String street)
  {
    this.street = street;
  }

  public void setStreetNum(String streetNum)
  {
    this.streetNum = streetNum;
  }

  public Double getLatitude()
  {
    return this.latitude;
  }

  public void setLatitude(Double latitude)
  {
    this.latitude = latitude;
  }

  public Double getLongitude()
  {
    return this.longitude;
  }

  public void setLongitude(Double longitude)
  {
    this.longitude = longitude;
  }

  public String getProvince()
  {
    return this.province;
  }

  public void setProvince(String province)
  {
    this.province = province;
  }

  public void setTime(String time)
  {
    this.time = time;
  }

  public void setLocType(int locType)
  {
    this.locType = locType;
  }

  public void setRadius(float radius)
  {
    this.radius = radius;
  }

  public void setSpeed(float speed)
  {
    this.speed = speed;
  }

  public void setSatellite(int satellite)
  {
    this.satellite = satellite;
  }

  public String getAddStr()
  {
    return this.addStr;
  }

  public void setAddStr(String addStr)
  {
    this.addStr = addStr;
  }

  public void setDetailAddInput(String detailAddInput)
  {
    this.detailAddInput = detailAddInput;
  }

  @Override
  public String toString()
  {
    // Lists every field except valid.
    return "LocationBean [uid=" + this.uid + ", locName=" + this.locName + ", province=" + this.province + ", city=" + this.city + ", cityId=" + this.cityId + ", district=" + this.district + ", street=" + this.street + ", streetNum=" + this.streetNum + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", time=" + this.time + ", locType=" + this.locType + ", radius=" + this.radius + ", speed=" + this.speed + ", satellite=" + this.satellite + ", direction=" + this.direction + ", addStr=" + this.addStr + ", operationers=" + this.operationers + ", userId=" + this.userId + ", userName=" + this.userName + ", userAvator=" + this.userAvator + ", detailAddInput=" + this.detailAddInput + "]";
  }
}
