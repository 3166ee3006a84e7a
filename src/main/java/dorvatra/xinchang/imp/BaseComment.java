/*
 * Accessors a comment row exposes: author, time, content, message type, voice time, P-user fields
 * and a local flag.
 */
package dorvatra.xinchang.imp;

public interface BaseComment {
    String getUserImage();

    String getUserName();

    String getCommentTime();

    String getMessageContent();

    String getMessageType();

    String getVoiceTime();


    String getUserID();

    String getPUserID();

    String getPUserName();

    boolean isLocal();
}
