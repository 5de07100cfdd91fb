package com.qualarel.didi.client.appmode.index.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家博文详情：文章信息、正文分段（1 文字、2 图片、3 商品）、当前页评论
 */
public class ArticleDetail2 {
    private ArticleInfo articleInfo;
    private List<ArticleBlock> articleBlocks = new ArrayList<>();
    private List<CommentItem> comments = new ArrayList<>();

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public List<ArticleBlock> getArticleBlocks() {
        return articleBlocks;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public static ArticleDetail2 parse(Object data) {
        JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        ArticleDetail2 detail = new ArticleDetail2();
        JSONObject info = json.optJSONObject("article");
        detail.articleInfo = ArticleInfo.parse(info != null ? info : new JSONObject());
        JSONArray blocks = json.optJSONArray("content");
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            JSONObject item = blocks.optJSONObject(i);
            if (item != null) {
                ArticleBlock block = new ArticleBlock();
                block.type = item.optString("type");
                block.content = item.optString("content");
                JSONObject goods = item.optJSONObject("goods");
                if (goods != null) {
                    block.goods = new GoodsItem();
                    block.goods.name = goods.optString("name");
                    block.goods.image = goods.optString("image");
                    block.goods.price = goods.optString("price");
                }
                detail.articleBlocks.add(block);
            }
        }
        JSONArray comments = json.optJSONArray("comments");
        for (int i = 0; comments != null && i < comments.length(); i++) {
            JSONObject item = comments.optJSONObject(i);
            if (item != null) {
                CommentItem comment = new CommentItem();
                comment.avatar = item.optString("avatar");
                comment.nickname = item.optString("nickname");
                comment.content = item.optString("content");
                comment.time = item.optString("time");
                detail.comments.add(comment);
            }
        }
        return detail;
    }

    public static class ArticleInfo {
        private String title;
        private String image;
        private String time;
        private String shareUrl;
        private String shopId;
        private String shopName;
        private String shopImage;
        private String shopDesc;
        private String articleType;
        private String commentCount;
        private String isCollection;
        private String collectionCount;
        private String isClick;
        private String clickCount;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getTime() {
            return time;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getShopDesc() {
            return shopDesc;
        }

        /** "1" 纯 html，其他分段 */
        public String getArticleType() {
            return articleType;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(String isCollection) {
            this.isCollection = isCollection;
        }

        public String getCollectionCount() {
            return collectionCount;
        }

        public void setCollectionCount(String collectionCount) {
            this.collectionCount = collectionCount;
        }

        public String getIsClick() {
            return isClick;
        }

        public void setIsClick(String isClick) {
            this.isClick = isClick;
        }

        public String getClickCount() {
            return clickCount;
        }

        public void setClickCount(String clickCount) {
            this.clickCount = clickCount;
        }

        static ArticleInfo parse(JSONObject json) {
            ArticleInfo info = new ArticleInfo();
            info.title = json.optString("title");
            info.image = json.optString("image");
            info.time = json.optString("time");
            info.shareUrl = json.optString("share_url");
            info.shopId = json.optString("shop_id");
            info.shopName = json.optString("shop_name");
            info.shopImage = json.optString("shop_image");
            info.shopDesc = json.optString("shop_desc");
            info.articleType = json.optString("article_type");
            info.commentCount = json.optString("comment_count");
            info.isCollection = json.optString("is_collection");
            info.collectionCount = json.optString("collection_count");
            info.isClick = json.optString("is_click");
            info.clickCount = json.optString("click_count");
            return info;
        }
    }

    public static class ArticleBlock {
        private String type;
        private String content;
        private GoodsItem goods;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public GoodsItem getGoods() {
            return goods;
        }
    }

    public static class GoodsItem {
        private String name;
        private String image;
        private String price;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class CommentItem {
        private String avatar;
        private String nickname;
        private String content;
        private String time;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
