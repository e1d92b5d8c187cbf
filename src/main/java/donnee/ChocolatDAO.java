/*
 * Reads, inserts and updates rows of the chocolat table in a local PostgreSQL database over JDBC.
 * Each method loads the driver and opens its own connection with the shared static URI and
 * credentials, so the methods need no calling order. Driver and SQL errors are printed rather than
 * thrown, so callers cannot tell a failed write from a successful one.
 */
package donnee;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import modele.Chocolat;

public class ChocolatDAO {

    public static String URI = "jdbc:postgresql://localhost:5432/confiserie";
    public static String USAGER = "postgres";
    public static String MOT_DE_PASSE = "<DB_PASSWORD>";

    /**
     * Builds Chocolat objects holding only nom and cacao from each row, so id and description keep
     * their defaults. On a driver or SQL error it returns the rows collected before the failure,
     * possibly none, and never null.
     */
    public List<Chocolat> listerChocolats(){
        List<Chocolat> chocolats = new ArrayList<>();

        try{
            Class.forName("org.postgresql.Driver");

            try (Connection basededonnees = DriverManager.getConnection(URI, USAGER, MOT_DE_PASSE)) {
                System.out.println("Connexion réussie");

                try (Statement requete = basededonnees.createStatement();
                     ResultSet curseur = requete.executeQuery("SELECT * FROM chocolat")) {
                    while (curseur.next()){
                        String nom = curseur.getString("nom");
                        // getFloat gives 0 when cacao is SQL NULL, so such rows read as 0.
                        float cacao = curseur.getFloat("cacao");
                        System.out.println("Le chocolat " + nom + " a " + cacao + "% de cacao");

                        Chocolat chocolat = new Chocolat();
                        chocolat.setNom(nom);
                        chocolat.setCacao(cacao);
                        chocolats.add(chocolat);
                    }
                }
            }

            return chocolats;

        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
        }

        return chocolats;

    }

    public void ajouterChocolat(Chocolat chocolat) {
        System.out.println("ChocolatDAO.ajouterChocolat()");
        System.out.println(chocolat.getNom());

        try{
            Class.forName("org.postgresql.Driver");

            try (Connection basededonnees = DriverManager.getConnection(URI, USAGER, MOT_DE_PASSE)) {
                System.out.println("Connexion réussie");

                // Placeholders carry the values, so quotes in nom or description need no escaping, and
                // no id is supplied here.
                String SQL = "INSERT into chocolat(nom, description, cacao) VALUES(?, ?, ?)";
                System.out.println(SQL);

                try (PreparedStatement requete = basededonnees.prepareStatement(SQL, new String[] {"id"})) {
                    requete.setString(1, chocolat.getNom());
                    requete.setString(2, chocolat.getDescription());
                    requete.setFloat(3, chocolat.getCacao());
                    requete.execute();
                    // The id that the table generated is read back into chocolat.
                    ResultSet cle = requete.getGeneratedKeys();
                    cle.next();
                    chocolat.setId(cle.getInt(1));
                }
            }

        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
        }
    }

    public void modifierChocolat(Chocolat chocolat) {
        System.out.println("ChocolatDAO.modifierChocolat()");

        try{
            Class.forName("org.postgresql.Driver");

            try (Connection basededonnees = DriverManager.getConnection(URI, USAGER, MOT_DE_PASSE)) {
                System.out.println("Connexion réussie");

                // All three columns are overwritten, so a null description on the object becomes NULL
                // in the row. If no row has the id, nothing changes and no error is reported.
                String SQL = "UPDATE chocolat SET nom = ?," +
                        "description=?, " +
                        "cacao=?" +
                        " WHERE id = ?";
                System.out.println(SQL);

                try (PreparedStatement requete = basededonnees.prepareStatement(SQL)) {
                    requete.setString(1, chocolat.getNom());
                    requete.setString(2, chocolat.getDescription());
                    requete.setFloat(3, chocolat.getCacao());
                    // setObject lets the driver choose the SQL type from the id's Java type.
                    requete.setObject(4, chocolat.getId());
                    requete.execute();
                }
            }

        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
        }
    }
}
