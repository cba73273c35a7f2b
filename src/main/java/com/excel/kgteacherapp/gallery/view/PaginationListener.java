package com.excel.kgteacherapp.gallery.view;

/**
 * Callback for asking for another page of data; the last visible position is passed through as is.
 */
public interface PaginationListener {
    void sendPaginationRequest(int lastVisiblePosition);
}
