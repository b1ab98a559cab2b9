// Stand-in for the vivo union SDK's payment order: what the game hands to the store's billing (payV2).
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    final String appId;
    final String cpOrderNo;
    final String extInfo;
    final String notifyUrl;
    final String orderAmount;
    final String productDesc;
    final String productName;
    final String vivoSignature;
    final String extUid;

    private VivoPayInfo(Builder b) {
        appId = b.appId;
        cpOrderNo = b.cpOrderNo;
        extInfo = b.extInfo;
        notifyUrl = b.notifyUrl;
        orderAmount = b.orderAmount;
        productDesc = b.productDesc;
        productName = b.productName;
        vivoSignature = b.vivoSignature;
        extUid = b.extUid;
    }

    @Override
    public String toString() {
        return "VivoPayInfo{appId=" + appId + ", cpOrderNo=" + cpOrderNo + ", extInfo=" + extInfo
                + ", notifyUrl=" + notifyUrl + ", orderAmount=" + orderAmount + ", productDesc=" + productDesc
                + ", productName=" + productName + ", vivoSignature=" + vivoSignature + ", extUid=" + extUid + "}";
    }

    public static class Builder {
        private String appId = "";
        private String cpOrderNo = "";
        private String extInfo = "";
        private String notifyUrl = "";
        private String orderAmount = "";
        private String productDesc = "";
        private String productName = "";
        private String vivoSignature = "";
        private String extUid = "";

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            this.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            this.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            this.extUid = extUid;
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
