/*
 * Realm record of one filled-in form, holding location, comment, IP string, user identifiers,
 * timing fields, its answers, the linked poll and an optional audio file path. formId defaults to
 * a random UUID but can be replaced through setFormId. The status field carries the lifecycle
 * DatabaseHelper uses: saveForm writes 1, the active-form queries select 1, and disableForm writes
 * 2.
 */
package com.melrotix.expresspoll.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;
import java.util.UUID;

public class Form extends RealmObject {
    @PrimaryKey
    private String formId;
    /**
     * Active forms are sorted by this value in descending order, so a larger value is listed
     * first.
     */
    private int _time;
    private int _duration;
    private String _lat;
    private String _lon;
    private String _comment;
    private String _ip;
    private String _uhash;
    private String _uid;
    /**
     * setAnswers converts a plain list through Utils.convertToRealmList before storing it here.
     */
    private RealmList<Answer> answers;
    private int status;
    private Poll poll;
    private String audioFilePath;

    public Form() {
        formId = UUID.randomUUID().toString();
    }

    public String getLat() {
        return _lat;
    }

    public String getLon() {
        return _lon;
    }

    public String getComment() {
        return _comment;
    }

    public String getIP() {
        return _ip;
    }

    public int getTime() {
        return _time;
    }

    public int getStatus() {
        return status;
    }

    public int getDuration() {
        return _duration;
    }

    public void setLat(String _lat) {
        this._lat = _lat;
    }

    public void setLon(String _lon) {
        this._lon = _lon;
    }

    public void setComment(String _comment) {
        this._comment = _comment;
    }

    public void setDuration(int _duration) {
        this._duration = _duration;
    }

    public void setIp(String _ip) {
        this._ip = _ip;
    }

    public void setTime(int time) {
        this._time = time;
    }

    public void setStatus(int _status) {
        this.status = _status;
    }

    public String getUhash() {
        return _uhash;
    }

    public void setUhash(String uhash) {
        this._uhash = uhash;
    }

    public String getUid() {
        return _uid;
    }

    public void setUid(String uid) {
        this._uid = uid;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = Utils.convertToRealmList(answers);
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }


    public String getFormId() {
        return formId;
    }

    /**
     * Replaces the generated key, and copyToRealmOrUpdate in updateForm then matches stored rows
     * on this value.
     */
    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

}
