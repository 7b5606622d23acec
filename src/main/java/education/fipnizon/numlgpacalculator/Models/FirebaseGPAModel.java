/*
 * Plain record of a title, SGPA and credit hours, all strings; the no-argument constructor lets
 * Firebase's object mapping build instances.
 */
package education.fipnizon.numlgpacalculator.Models;

public class FirebaseGPAModel {

    public String title;
    public String sgpa;
    public String creditHours;

    public FirebaseGPAModel(String title, String sgpa, String creditHours) {
        this.title = title;
        this.sgpa = sgpa;
        this.creditHours = creditHours;
    }
    public FirebaseGPAModel() {
    }
}
