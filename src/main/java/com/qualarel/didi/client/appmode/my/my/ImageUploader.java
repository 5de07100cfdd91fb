package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * PersonalRequest under the name its upload and note screens use: an image upload, the note
 * (article) calls and the shop-status check.
 */
public class ImageUploader extends PersonalRequest {

    public ImageUploader(ResponseListener listener) {
        super(listener);
    }

    public void upload(String type, byte[] bytes) {
        uploadImage(type, bytes);
    }

    /**
     * Uploads the file at path as it is on disk.
     */
    public void upload(String type, String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        uploadImage(type, bytes);
    }

    public void attach(Activity activity) {
        setContext(activity);
    }

    public void start() {
        launchGet();
    }

    public void addArticle(HashMap<String, String> params) {
        addNote(params);
    }

    public void createArticle(HashMap<String, String> params) {
        addNote(params);
    }

    public void editArticle(HashMap<String, String> params) {
        editNote(params);
    }

    public void updateArticle(HashMap<String, String> params) {
        editNote(params);
    }

    public void getArticleDetail(HashMap<String, String> params) {
        getNoteDetail(params);
    }

    public void deleteArticle(HashMap<String, String> params) {
        deleteNote(params);
    }

    /* The older screens' names for the same calls. */

    public void setLoadingText(String text) {
        setLoadingMessage(text);
    }

    public void setProgressMessage(String text) {
        setLoadingMessage(text);
    }

    public void setTitle(String text) {
        setLoadingMessage(text);
    }

    public void showLoading(String text) {
        setLoadingMessage(text);
    }

    public void setLoadingContext(Activity activity) {
        setContext(activity);
    }

    public void release() {
        cancel();
    }

    public void requestUserInfo() {
        loadUserInfo(null);
    }

    public void changePayPassword(String oldPassword, String newPassword, View v, boolean mode) {
        changePaymentPassword(oldPassword, newPassword, v, mode);
    }

    public void resetPayPassword(String password, String qid, String answer, View v, boolean mode) {
        resetPaymentPasswordByAnswer(password, qid, answer, v, mode);
    }

    public void submit(String password, String qid, String answer, View v, boolean mode) {
        setPaymentPasswordByAnswer(password, qid, answer, v, mode);
    }

    public void requestBankCards(View v, boolean mode) {
        loadMyCards(v, mode);
    }

    public void loadBankList(View v, boolean mode) {
        loadBanks(v, mode);
    }

    public void requestSetDefault(String cardId, View v, boolean mode) {
        setDefaultCard(cardId, v, mode);
    }

    public void requestUnbind(String cardId, View v, boolean mode) {
        deleteCard(cardId, v, mode);
    }

    public void changeMobile(HashMap<String, String> params) {
        editMobile(params);
    }

    public void getVerifyCode(HashMap<String, String> params) {
        sendSms(params);
    }

    public void modifyPassword(HashMap<String, String> params) {
        editPassword(params);
    }

    public void submitFeedback(String id, String content) {
        sendFeedback(id, content);
    }

    public void submitCode(String code) {
        exchangeCode(code);
    }

    public void getNote(HashMap<String, String> params) {
        getNoteDetail(params);
    }

    public void loadNote(HashMap<String, String> params) {
        getNoteDetail(params);
    }

    public void requestNoteDetail(HashMap<String, String> params) {
        getNoteDetail(params);
    }

    public void submit(HashMap<String, String> params) {
        editShopCommon(params);
    }
}
