package com.excel.kgteacherapp.gallery.view;

/**
 * Callback for asking for another page of data; the count is passed through as is.
 */
public interface PaginationListener {
    void sendPaginationRequest(int paginationCount);
}
