/*
 * Holds the data for one comment: ids for the comment, its poster, content and photo, the author's
 * role and names, the text, the creation date, a like count and tag fields. Every method is a
 * getter or setter that only returns or assigns its field, so nothing is derived and the order of
 * calls does not matter. Fields declared without a modifier are visible to the whole package,
 * while those marked private can be reached only through their accessors.
 */
package com.ralvimex.datamodel;

public class JobEventCommentData {


    /**
     * CommentLiked is an int, not a boolean, and CommentLikeCount is a separate field; setting one
     * does not change the other.
     */
    int CommentLiked;

    /**
     * The comment id is a long, while ContentID below is a String and PhotoID an int, so these ids
     * cannot be compared or swapped without conversion.
     */
    long ContentCommentID;

    public int getCommentLiked() {
        return CommentLiked;
    }

    public void setCommentLiked(int commentLiked) {
        CommentLiked = commentLiked;
    }

    public long getContentCommentID() {
        return ContentCommentID;
    }

    public void setContentCommentID(long contentCommentID) {
        ContentCommentID = contentCommentID;
    }

    private String RoleName;

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    private int CommentPostedUserID;
    public int getCommentPostedUserID() {
        return CommentPostedUserID;
    }
    public void setCommentPostedUserID(int commentPostedUserID) {
        CommentPostedUserID = commentPostedUserID;
    }



    private int CommentLikeCount;

    public int getCommentLikeCount() {
        return CommentLikeCount;
    }

    public void setCommentLikeCount(int commentLikeCount) {
        CommentLikeCount = commentLikeCount;
    }

    private String ToUserName;

    public String getToUserName() {
        return ToUserName;
    }

    public void setToUserName(String toUserName) {
        ToUserName = toUserName;
    }

    private String UserImageURL;

    public String getUserImageURL() {
        return UserImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        UserImageURL = userImageURL;
    }


    private String UniqueName;

    public String getUniqueName() {
        return UniqueName;
    }

    public void setUniqueName(String uniqueName) {
        UniqueName = uniqueName;
    }

    private String CommentDescription;

    public String getCommentDescription() {
        return CommentDescription;
    }

    public void setCommentDescription(String commentDescription) {
        CommentDescription = commentDescription;
    }

    private String ContentID;
    public String getContentID() {
        return ContentID;
    }
    public void setContentID(String contentID) {
        ContentID = contentID;
    }

    private String CreatedDate;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }


    private int PhotoID;

    public int getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(int photoID) {
        PhotoID = photoID;
    }
    /**
     * Tag profile ids and names are each held in one String; nothing here splits them or checks
     * that the ids and names line up.
     */
    String TagProfileIDFeed;

    public String getTagProfileIDFeed() {
        return TagProfileIDFeed;
    }

    String TagProfileNameFeed;

    public String getTagProfileNameFeed() {
        return TagProfileNameFeed;
    }

    public void setTagProfileNameFeed(String tagProfileNameFeed) {
        TagProfileNameFeed = tagProfileNameFeed;
    }

    public void setTagProfileIDFeed(String tagProfileIDFeed) {
        TagProfileIDFeed = tagProfileIDFeed;
    }
}
