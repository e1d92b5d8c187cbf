/*
 * Lists every chocolate name from the database, inserts a new nougat, then renames it through an
 * UPDATE keyed on id, all through one ChocolatDAO.
 */
import donnee.ChocolatDAO;

import java.util.List;

import modele.Chocolat;

public class App {
    public static void main(String[] args) {
        // Lister les chocolats
        ChocolatDAO chocolatDAO = new ChocolatDAO();
        List<Chocolat> chocolats = chocolatDAO.listerChocolats();

        for (Chocolat chocolat : chocolats) {
            System.out.println(chocolat.getNom());
        }


        Chocolat nougat = new Chocolat();
        nougat.setNom("Nougat noir");
        nougat.setDescription("Le nougat noir est presque illegal tellement il est bon");
        nougat.setCacao(0.80f);

        chocolatDAO.ajouterChocolat(nougat);

        // Modifier le nougat
        nougat.setNom("Nougat Illegal");
        chocolatDAO.modifierChocolat(nougat);

    }

}
