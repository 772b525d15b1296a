/*
 * Models content text, an image array and a nested price, and can travel as Serializable or as
 * Parcelable. writeToParcel and the protected Parcel constructor must keep one field order, and
 * the nested PriceBean is written as a Parcelable inside the outer parcel. isIs_sale reads through
 * to that price and treats a missing price as on sale.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FirstChargeModel implements Serializable ,Parcelable{

  private String content;
  private PriceBean price;
  private String image[];
 public String[] getImage (){
  return  image;
 }
 public void setImage(String[] image){
  this.image  = image;
 }

  /**
   * Returns true when price is null; otherwise it reads PriceBean's private is_sale field
   * directly, which an enclosing class may access.
   */
  public boolean isIs_sale() {
    if (getPrice()!=null){
      return getPrice().is_sale;
    }
    return true;
  }


  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public PriceBean getPrice() {
    return price;
  }

  public void setPrice(PriceBean price) {
    this.price = price;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes price, content, then image. The Parcel constructor must read them back in this same order, or
   * the fields shift.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.price, flags);
    dest.writeString(this.content);
    dest.writeStringArray(this.image);
  }

  /**
   * readParcelable needs PriceBean's class loader to rebuild the nested price, and a null price
   * written by writeParcelable comes back as null.
   */
  protected FirstChargeModel(Parcel in) {
    this.price = in.readParcelable(PriceBean.class.getClassLoader());
    this.content =in.readString();
    this.image = in.createStringArray();
  }

  /**
   * Android looks up this public static CREATOR field by name to rebuild instances from a Parcel,
   * so its name and modifiers must stay as they are.
   */
  public static final Parcelable.Creator<FirstChargeModel> CREATOR = new Parcelable.Creator<FirstChargeModel>() {
    @Override
    public FirstChargeModel createFromParcel(Parcel source) {
      return new FirstChargeModel(source);
    }

    @Override
    public FirstChargeModel[] newArray(int size) {
      return new FirstChargeModel[size];
    }
  };

  /**
   * Static nested, so it holds no reference to an enclosing FirstChargeModel and serializes on its
   * own.
   */
  public static class PriceBean implements Serializable, Parcelable {

    private boolean is_sale;
    private String cash;

    public String getCash() {
      return cash;
    }

    public boolean isIs_sale() {
      return is_sale;
    }

    public void setCash(String cash) {
      this.cash = cash;
    }

    public void setIs_sale(boolean is_sale) {
      this.is_sale = is_sale;
    }

    @Override
    public String toString() {
      // Quotes is_sale like a string, giving for example PriceBean{is_sale='true', cash='6'}.
      return "PriceBean{" +
        "is_sale='" + is_sale + '\'' +
        ", cash='" + cash + '\'' +
        '}';
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Parcel.writeBoolean and readBoolean exist only from API level 29; the boolean goes before
      // cash and must be read back in that order.
      dest.writeBoolean(this.is_sale);
      dest.writeString(this.cash);
    }

    protected PriceBean(Parcel in) {
      this.is_sale = in.readBoolean();
      this.cash = in.readString();
    }

    public static final Creator<PriceBean> CREATOR = new Creator<PriceBean>() {
      @Override
      public PriceBean createFromParcel(Parcel source) {
        return new PriceBean(source);
      }

      @Override
      public PriceBean[] newArray(int size) {
        return new PriceBean[size];
      }
    };
  }


}
