/*
 * Holds what a check-in returns: partner details with a delivery fee and a brokerage object,
 * client version data with a forced-update flag, a run-up image URL and a list of rotating images.
 * Its three nested types are inner classes, not static ones. Each instance must therefore be
 * created through an enclosing response, as in response.new PartnerInfo(), and keeps a reference
 * to that response. Every toString joins the fields as text, so a null field prints as null and
 * nested objects print through their own toString.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

public class CustomerCheckInResponse extends BaseResponse implements Serializable {


    private PartnerInfo Partner;
    /**
     * The field shares its name with the nested ClientVersion type, and the accessors below spell
     * the type as CustomerCheckInResponse.ClientVersion so it is plain that the nested class is
     * meant.
     */
    private ClientVersion ClientVersion;
    private String RunUpImageUrl;
    
	/**
	 * Stays null if never set; the getter returns this same list, so changes a caller makes to it
	 * show up in the response.
	 */
	private List<TurnImagesInfo> TurnImages;

    public CustomerCheckInResponse.PartnerInfo getPartner() {
        return Partner;
    }

    public void setPartner(CustomerCheckInResponse.PartnerInfo partner) {
        Partner = partner;
    }

    public CustomerCheckInResponse.ClientVersion getClientVersion() {
        return ClientVersion;
    }

    public void setClientVersion(CustomerCheckInResponse.ClientVersion clientVersion) {
        ClientVersion = clientVersion;
    }
    
    public String getRunUpImageUrl() {
		return RunUpImageUrl;
	}

	public void setRunUpImageUrl(String runUpImageUrl) {
		RunUpImageUrl = runUpImageUrl;
	}

    public void setTurnImages(List<TurnImagesInfo> turnImages) {
		TurnImages = turnImages;
	}
    
    public List<TurnImagesInfo> getTurnImages() {
		return TurnImages;
	}
    
    public  class PartnerInfo implements Serializable{

		private int PartnerId;

		private String PartnerName;

		/**
		 * A float amount; no currency or rounding is applied here.
		 */
		private float ExpressDeliveryFee;

		/**
		 * Typed by PayBrokerage, which is not nested in this class; toString prints it through
		 * that type's own toString.
		 */
		private PayBrokerage PayBrokerage;

		public int getPartnerId() {
			return PartnerId;
		}

		public void setPartnerId(int partnerId) {
			PartnerId = partnerId;
		}

		public String getPartnerName() {
			return PartnerName;
		}

		public void setPartnerName(String partnerName) {
			PartnerName = partnerName;
		}

		public float getExpressDeliveryFee() {
			return ExpressDeliveryFee;
		}

		public void setExpressDeliveryFee(float expressDeliveryFee) {
			ExpressDeliveryFee = expressDeliveryFee;
		}

		public PayBrokerage getPayBrokerage() {
			return PayBrokerage;
		}

		public void setPayBrokerage(PayBrokerage payBrokerage) {
			PayBrokerage = payBrokerage;
		}

		@Override
		public String toString() {
			return "PartnerInfo [PartnerId=" + PartnerId + ", PartnerName=" + PartnerName + ", ExpressDeliveryFee="
					+ ExpressDeliveryFee + ", PayBrokerage=" + PayBrokerage + "]";
		}
		
	}
    
    public  class ClientVersion implements Serializable{
		private String CurrentVersion;
		/**
		 * Defaults to false until set; its getter follows the boolean form isMustBeUpdate rather
		 * than get.
		 */
		private boolean MustBeUpdate;
		private String UpdateContent;
		private String ClientUrl;

		public String getCurrentVersion() {
			return CurrentVersion;
		}

		public void setCurrentVersion(String currentVersion) {
			CurrentVersion = currentVersion;
		}

		public boolean isMustBeUpdate() {
			return MustBeUpdate;
		}

		public void setMustBeUpdate(boolean mustBeUpdate) {
			MustBeUpdate = mustBeUpdate;
		}

		public String getUpdateContent() {
			return UpdateContent;
		}

		public void setUpdateContent(String updateContent) {
			UpdateContent = updateContent;
		}

		public String getClientUrl() {
			return ClientUrl;
		}

		public void setClientUrl(String clientUrl) {
			ClientUrl = clientUrl;
		}

		@Override
		public String toString() {
			return "ClientVersion [CurrentVersion=" + CurrentVersion + ", MustBeUpdate=" + MustBeUpdate
					+ ", UpdateContent=" + UpdateContent + ", ClientUrl=" + ClientUrl + "]";
		}

		
	}
    
    /**
     * One entry of TurnImages, holding an image URL, a link URL and a text.
     */
    public  class TurnImagesInfo implements Serializable{

		private String ImageUrl;
		private String LinkUrl;
		private String Text;

		public String getImageUrl() {
			return ImageUrl;
		}

		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}

		public String getLinkUrl() {
			return LinkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			LinkUrl = linkUrl;
		}

		public String getText() {
			return Text;
		}

		public void setText(String text) {
			Text = text;
		}

		@Override
		public String toString() {
			return "TurnImagesInfo [ImageUrl=" + ImageUrl + ", LinkUrl=" + LinkUrl + ", Text=" + Text + "]";
		}
	}

	@Override
	public String toString() {
		// TurnImages prints through List.toString, which calls TurnImagesInfo.toString on each
		// entry, giving for example [TurnImagesInfo [ImageUrl=..., LinkUrl=..., Text=...]]; a null
		// list prints as null.
		return "CustomerCheckInResponse [Partner=" + Partner + ", ClientVersion=" + ClientVersion + ", RunUpImageUrl="
				+ RunUpImageUrl + ", TurnImages=" + TurnImages + "]";
	}
}
