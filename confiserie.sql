-- The confiserie database with its chocolat table and nine sample rows.
-- psql -h localhost -U postgres -f confiserie.sql
DROP DATABASE IF EXISTS confiserie WITH (FORCE);
CREATE DATABASE confiserie;
\connect confiserie

CREATE TABLE chocolat (
    id serial PRIMARY KEY,
    nom text,
    description text,
    cacao real
);

INSERT INTO chocolat(nom, description, cacao) VALUES
    ('Truffe', 'Ganache roulee dans le cacao', 0.70),
    ('Praline', 'Noisettes caramelisees', 0.45),
    ('Gianduja', 'Chocolat et pate de noisette', 0.35),
    ('Ganache', 'Chocolat et creme', 0.65),
    ('Mendiant', 'Disque garni de fruits secs', 0.72),
    ('Rocher', 'Amandes enrobees', 0.55),
    ('Orangette', 'Ecorce d''orange confite enrobee', 0.60),
    ('Palet', 'Palet de chocolat noir', 0.85),
    ('Chocolat au lait', 'Tablette au lait', 0.33);
