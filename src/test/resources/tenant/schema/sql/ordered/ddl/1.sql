CREATE TABLE ${schema}.t1 (id INT);
