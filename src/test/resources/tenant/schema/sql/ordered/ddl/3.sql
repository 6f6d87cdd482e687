CREATE TABLE ${schema}.t3 LIKE ${schema}.t2;
