/*
 * Picks which Volley request volleyFetchData builds and how it parses the reply.
 */
package com.excel.kgteacherapp.teach.web_service.data_service;

    public enum RESPONSE_TYPE {
        STRING,
        JSON_ARRAY,
        JSON_OBJECT
    }
