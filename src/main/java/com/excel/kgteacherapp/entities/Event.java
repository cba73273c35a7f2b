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
    /** Whether the gallery row shows the whole description; kept here so a rebound row keeps it. */
    public boolean isExpanded;

    public Event() {

    }
}
