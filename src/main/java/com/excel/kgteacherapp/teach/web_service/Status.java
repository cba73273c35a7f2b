/*
 * Four outcomes of a start or cancel request, separating first calls from repeated ones.
 */
package com.excel.kgteacherapp.teach.web_service;

public enum Status {
    STARTED,
    ALREADY_RUNNING,
    CANCELLED,
    ALREADY_CANCELLED;
}
