/*
 * Holds one invoice title as nine String fields with plain getters and setters and no checks.
 * titleType picks the kind and titleTypeName carries its display text. The tax number, address,
 * phone, bank and account fields hold the enterprise details, and nothing here clears them when
 * the type is personal.
 */
package com.dj.dianji.bean;

/**
 * An invoice title: personal or enterprise, with the enterprise's tax and bank details.
 */
public class InvoiceBean extends BaseBean {
    private String title;
    /**
     * "1" personal, "2" enterprise.
     */
    private String titleType;
    /**
     * Display text for titleType; the two are set apart, so changing one does not update the
     * other.
     */
    private String titleTypeName;
    /**
     * Plain text; no email format check is made here.
     */
    private String email;
    /**
     * Kept as a String, so letters and leading zeros in the number survive.
     */
    private String taxNumber;
    private String address;
    private String phone;
    private String bank;
    /**
     * A String rather than a number, so long account numbers and leading zeros are kept exactly.
     */
    private String bankAccount;

    public String getTitle() {
        return title;
    }

    public String getTitleType() {
        return titleType;
    }

    public String getTitleTypeName() {
        return titleTypeName;
    }

    public String getEmail() {
        return email;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public void setTitleTypeName(String titleTypeName) {
        this.titleTypeName = titleTypeName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
