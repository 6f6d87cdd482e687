CREATE TABLE ${schema}.t4 LIKE ${schema}.t3;
