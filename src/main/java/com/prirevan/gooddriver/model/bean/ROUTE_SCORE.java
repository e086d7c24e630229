package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * Scores of one route: overall, the four parts and the items of the safety and skill parts. RS_TYPE 0 means only the route's own totals are known.
 */
public class ROUTE_SCORE implements Serializable {
    private static final long serialVersionUID = 1L;

    private int RS_TYPE = 0;
    private float RS_OVERALL = 0;
    private float RS_SAFE = 0;
    private float RS_ECONOMIC = 0;
    private float RS_GREEN = 0;
    private float RS_SKILL = 0;
    private float RS_SAFE_MESSAGE = 0;
    private float RS_SAFE_PHONE = 0;
    private float RS_SAFE_SHARP_TURN = 0;
    private float RS_SAFE_CHANGE_LANE = 0;
    private float RS_SAFE_SHARP_BRAKE = 0;
    private float RS_SAFE_OVERSPEED = 0;
    private float RS_SAFE_PLJS = 0;
    private float RS_SAFE_KD = 0;
    private float RS_SKILL_STEADY = 0;
    private float RS_SKILL_GOOD_SL = 0;
    private float RS_SKILL_GOOD_BRAKE = 0;
    private float RS_SKILL_FR = 0;
    private float RS_SKILL_BAD_BRAKE = 0;
    private float RS_SKILL_WAVE = 0;
    private float RS_SKILL_WRONG_GEAR = 0;

    public int getRS_TYPE() {
        return RS_TYPE;
    }

    public void setRS_TYPE(int value) {
        this.RS_TYPE = value;
    }

    public float getRS_OVERALL() {
        return RS_OVERALL;
    }

    public void setRS_OVERALL(float value) {
        this.RS_OVERALL = value;
    }

    public float getRS_SAFE() {
        return RS_SAFE;
    }

    public void setRS_SAFE(float value) {
        this.RS_SAFE = value;
    }

    public float getRS_ECONOMIC() {
        return RS_ECONOMIC;
    }

    public void setRS_ECONOMIC(float value) {
        this.RS_ECONOMIC = value;
    }

    public float getRS_GREEN() {
        return RS_GREEN;
    }

    public void setRS_GREEN(float value) {
        this.RS_GREEN = value;
    }

    public float getRS_SKILL() {
        return RS_SKILL;
    }

    public void setRS_SKILL(float value) {
        this.RS_SKILL = value;
    }

    public float getRS_SAFE_MESSAGE() {
        return RS_SAFE_MESSAGE;
    }

    public void setRS_SAFE_MESSAGE(float value) {
        this.RS_SAFE_MESSAGE = value;
    }

    public float getRS_SAFE_PHONE() {
        return RS_SAFE_PHONE;
    }

    public void setRS_SAFE_PHONE(float value) {
        this.RS_SAFE_PHONE = value;
    }

    public float getRS_SAFE_SHARP_TURN() {
        return RS_SAFE_SHARP_TURN;
    }

    public void setRS_SAFE_SHARP_TURN(float value) {
        this.RS_SAFE_SHARP_TURN = value;
    }

    public float getRS_SAFE_CHANGE_LANE() {
        return RS_SAFE_CHANGE_LANE;
    }

    public void setRS_SAFE_CHANGE_LANE(float value) {
        this.RS_SAFE_CHANGE_LANE = value;
    }

    public float getRS_SAFE_SHARP_BRAKE() {
        return RS_SAFE_SHARP_BRAKE;
    }

    public void setRS_SAFE_SHARP_BRAKE(float value) {
        this.RS_SAFE_SHARP_BRAKE = value;
    }

    public float getRS_SAFE_OVERSPEED() {
        return RS_SAFE_OVERSPEED;
    }

    public void setRS_SAFE_OVERSPEED(float value) {
        this.RS_SAFE_OVERSPEED = value;
    }

    public float getRS_SAFE_PLJS() {
        return RS_SAFE_PLJS;
    }

    public void setRS_SAFE_PLJS(float value) {
        this.RS_SAFE_PLJS = value;
    }

    public float getRS_SAFE_KD() {
        return RS_SAFE_KD;
    }

    public void setRS_SAFE_KD(float value) {
        this.RS_SAFE_KD = value;
    }

    public float getRS_SKILL_STEADY() {
        return RS_SKILL_STEADY;
    }

    public void setRS_SKILL_STEADY(float value) {
        this.RS_SKILL_STEADY = value;
    }

    public float getRS_SKILL_GOOD_SL() {
        return RS_SKILL_GOOD_SL;
    }

    public void setRS_SKILL_GOOD_SL(float value) {
        this.RS_SKILL_GOOD_SL = value;
    }

    public float getRS_SKILL_GOOD_BRAKE() {
        return RS_SKILL_GOOD_BRAKE;
    }

    public void setRS_SKILL_GOOD_BRAKE(float value) {
        this.RS_SKILL_GOOD_BRAKE = value;
    }

    public float getRS_SKILL_FR() {
        return RS_SKILL_FR;
    }

    public void setRS_SKILL_FR(float value) {
        this.RS_SKILL_FR = value;
    }

    public float getRS_SKILL_BAD_BRAKE() {
        return RS_SKILL_BAD_BRAKE;
    }

    public void setRS_SKILL_BAD_BRAKE(float value) {
        this.RS_SKILL_BAD_BRAKE = value;
    }

    public float getRS_SKILL_WAVE() {
        return RS_SKILL_WAVE;
    }

    public void setRS_SKILL_WAVE(float value) {
        this.RS_SKILL_WAVE = value;
    }

    public float getRS_SKILL_WRONG_GEAR() {
        return RS_SKILL_WRONG_GEAR;
    }

    public void setRS_SKILL_WRONG_GEAR(float value) {
        this.RS_SKILL_WRONG_GEAR = value;
    }
}
