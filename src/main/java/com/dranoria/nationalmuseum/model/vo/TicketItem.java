/*
 * Ticket selection holder whose fields are public and also reachable through accessors, so both
 * paths read and write the same values.
 */
package com.dranoria.nationalmuseum.model.vo;

public class TicketItem {
    public String ticket_name, hours, selected_date;
    public int _id, quantity;

    public void set_id(int _id) { this._id = _id;}
    public int get_id(){return _id;}

    public void set_ticket_name(String _ticket_name) { this.ticket_name = _ticket_name; }
    public String getticket_name() { return ticket_name;}

    /**
     * Stores into selected_date, which getSelected_date returns.
     */
    public void set_date(String date) { this.selected_date = date;}
    public String getSelected_date() { return selected_date;}

    public void setHours(String hours) { this.hours = hours; }
    public String getHours() { return hours; }

    /**
     * No range check: zero or negative quantities are kept as given.
     */
    public void setticketQuantity(int quantity) { this.quantity = quantity; }
    public int getticketQuantity() { return quantity;}

}
