package com.bratenix.dictionarylibrary.test;

/** How an option is marked once the answer is verified. */
public enum AnswerState { None, Correct, Wrong }
