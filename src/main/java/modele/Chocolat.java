/*
 * One row of the chocolat table: id, nom, description and cacao (a fraction, 0.80 for 80%).
 */
package modele;

public class Chocolat {

    /**
     * Stays 0 on rows read back by the listing, as the listing test expects; the insert test reads
     * it after ajouterChocolat to find the new row.
     */
    private int id;
    private String nom;
    private String description;
    /**
     * Fractional cacao, so 80% is 0.8f.
     */
    private float cacao;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getCacao() {
        return cacao;
    }

    public void setCacao(float cacao) {
        this.cacao = cacao;
    }
}
