/*
 * Holds one finished quiz's results as plain fields that stay 0 until their setters run.
 */
package com.bratenix.dictionarylibrary.test;

/** One finished quiz: its type, counts, point (right answers in percent), seconds and date (yyyyMMdd). */
public class TestResult {

    /**
     * wrongAnswers is stored on its own and is not derived from questionCount minus rightAnswers.
     */
    private int testType, questionCount, rightAnswers, wrongAnswers, time, date;
    /**
     * setPoint takes the value unchecked, so the caller computes it: for example, 7 right of 10
     * gives 70.
     */
    private float point;

    public int getTestType() { return testType; }
    public void setTestType(int testType) { this.testType = testType; }
    public int getQuestionCount() { return questionCount; }
    public void setQuestionCount(int questionCount) { this.questionCount = questionCount; }
    public int getRightAnswers() { return rightAnswers; }
    public void setRightAnswers(int rightAnswers) { this.rightAnswers = rightAnswers; }
    public int getWrongAnswers() { return wrongAnswers; }
    public void setWrongAnswers(int wrongAnswers) { this.wrongAnswers = wrongAnswers; }
    public float getPoint() { return point; }
    public void setPoint(float point) { this.point = point; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public int getDate() { return date; }
    public void setDate(int date) { this.date = date; }
}
