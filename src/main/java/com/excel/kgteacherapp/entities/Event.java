package com.excel.kgteacherapp.entities;

/**
 * Plain holder for event fields; the dates are kept as strings.
 */
public class Event {

    public String eventId;
    public String eventName;
    public String eventDate;
    public String StartDate;
    public String EndDate;
    public String eventDescription;
    public int TotalNoOfPages;
    public String DefaultImagePath;

    public Event() {

    }
}
