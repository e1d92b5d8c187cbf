/*
 * Runs App and each ChocolatDAO job against the real confiserie database, reloaded from
 * confiserie.sql before every test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import donnee.ChocolatDAO;
import modele.Chocolat;

/**
 * Every test shares one PostgreSQL database that reinitialiser reloads first; the assertions
 * assume the script loads exactly nine rows, all with ids below 10.
 */
class ConfiserieTest {

    private final ChocolatDAO chocolatDAO = new ChocolatDAO();

    @BeforeEach
    void reinitialiser() throws Exception {
        // ON_ERROR_STOP=1 makes psql exit non-zero on the first failing statement, so a broken
        // reload fails the test instead of leaving stale rows; inheritIO sends psql's output to
        // the test log.
        Process psql = new ProcessBuilder("psql", "-h", "localhost", "-U", "postgres", "-q",
                "-v", "ON_ERROR_STOP=1", "-f", "confiserie.sql").inheritIO().start();
        // waitFor blocks until psql exits, so the test starts only on a fully reloaded database.
        assertEquals(0, psql.waitFor());
    }

    /** Each row as "nom|description|cacao". */
    private static List<String> lignes(String sql, Object... valeurs) throws Exception {
        List<String> lignes = new ArrayList<>();
        // Uses the DAO's static connection settings, so a test that changes ChocolatDAO.URI also
        // redirects this helper; try-with-resources closes both objects.
        try (Connection basededonnees = DriverManager.getConnection(ChocolatDAO.URI, ChocolatDAO.USAGER,
                ChocolatDAO.MOT_DE_PASSE); PreparedStatement requete = basededonnees.prepareStatement(sql)) {
            for (int i = 0; i < valeurs.length; i++) {
                // JDBC parameters are numbered from 1, so valeurs[0] binds the first question
                // mark.
                requete.setObject(i + 1, valeurs[i]);
            }
            ResultSet curseur = requete.executeQuery();
            while (curseur.next()) {
                // cacao comes back as the database's text, such as "0.8", and a NULL description
                // becomes "null" through concatenation.
                lignes.add(curseur.getString("nom") + "|" + curseur.getString("description") + "|"
                        + curseur.getString("cacao"));
            }
        }
        return lignes;
    }

    private static Chocolat chocolat(String nom, String description, float cacao) {
        Chocolat chocolat = new Chocolat();
        chocolat.setNom(nom);
        chocolat.setDescription(description);
        chocolat.setCacao(cacao);
        return chocolat;
    }

    @Test
    void appListeLesNomsPuisRenommeLeNougat() throws Exception {
        // Restored in the finally block so a failing main does not leave later output captured.
        PrintStream sortie = System.out;
        ByteArrayOutputStream capture = new ByteArrayOutputStream();
        System.setOut(new PrintStream(capture, true, "UTF-8"));
        try {
            // Two runs: each should print every name, and each adds one nougat row.
            App.main(new String[0]);
            App.main(new String[0]);
        } finally {
            System.setOut(sortie);
        }
        for (String ligne : lignes("SELECT * FROM chocolat WHERE id < 10")) {
            // Each name must sit alone on a line: row "X|d|0.7" needs "\nX\n" in the output.
            assertTrue(capture.toString("UTF-8").contains("\n" + ligne.split("\\|")[0] + "\n"), ligne);
        }
        String nougat = "Nougat Illegal|Le nougat noir est presque illegal tellement il est bon|0.8";
        assertEquals(List.of(nougat, nougat), lignes("SELECT * FROM chocolat WHERE id >= 10"));
        // Returns rows only when more than one session is connected to this database; this
        // helper's own connection is one, so any connection App left open makes the list
        // non-empty.
        assertEquals(List.of(), lignes("SELECT * FROM chocolat WHERE (SELECT count(*) FROM pg_stat_activity"
                + " WHERE datname = current_database()) > 1"), "connexions laissees ouvertes");
    }

    @Test
    void listerRendNomEtCacaoDeChaqueLigne() throws Exception {
        List<String> attendus = new ArrayList<>();
        for (String ligne : lignes("SELECT * FROM chocolat")) {
            String[] colonnes = ligne.split("\\|");
            // Expected form of a listed row: description null, id 0, and cacao passed through
            // Float.parseFloat so "0.8" prints as 0.8 exactly like getCacao.
            attendus.add(colonnes[0] + "|null|" + Float.parseFloat(colonnes[2]) + "|0");
        }
        List<String> lus = new ArrayList<>();
        for (Chocolat chocolat : chocolatDAO.listerChocolats()) {
            lus.add(chocolat.getNom() + "|" + chocolat.getDescription() + "|" + chocolat.getCacao() + "|"
                    + chocolat.getId());
        }
        assertEquals(9, lus.size());
        assertEquals(attendus, lus);
    }

    @Test
    void ajouterEnregistreLaLigneMemeAvecUneApostrophe() throws Exception {
        // The apostrophe checks the name reaches the database unchanged.
        Chocolat ourson = chocolat("L'ourson", "Guimauve enrobee", 0.4f);
        chocolatDAO.ajouterChocolat(ourson);
        assertEquals(List.of("L'ourson|Guimauve enrobee|0.4"),
                lignes("SELECT * FROM chocolat WHERE id = ?", ourson.getId()));
    }

    @Test
    void modifierEcraseLesTroisColonnesDeCetId() throws Exception {
        // A null description must be stored as NULL, read back as "null".
        Chocolat truffe = chocolat("Truffe blanche", null, 0.3f);
        truffe.setId(1);
        chocolatDAO.modifierChocolat(truffe);
        assertEquals(List.of("Truffe blanche|null|0.3"), lignes("SELECT * FROM chocolat WHERE id = 1"));

        List<String> avant = lignes("SELECT * FROM chocolat ORDER BY id");
        // No row has id 99, so this update must change nothing, compared against the snapshot just
        // taken.
        truffe.setId(99);
        chocolatDAO.modifierChocolat(truffe);
        assertEquals(avant, lignes("SELECT * FROM chocolat ORDER BY id"));
    }

    @Test
    void sansBaseLaListeEstVideEtLEcritureNeLancePas() {
        String uri = ChocolatDAO.URI;
        // URI is static and shared by all tests, hence the restore in finally.
        ChocolatDAO.URI = "jdbc:postgresql://localhost:5432/inexistante";
        try {
            assertEquals(List.of(), chocolatDAO.listerChocolats());
            // No assertion: the test passes only if this call does not throw.
            chocolatDAO.ajouterChocolat(chocolat("Fantome", null, 0.5f));
        } finally {
            ChocolatDAO.URI = uri;
        }
    }
}
