/*
 * Contract for saving the terms text and reading it back as a string.
 */
package app.dialogs;

public interface TermsStorage {

    public void save(String savedTerms);

    public String load();
}
