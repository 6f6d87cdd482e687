CREATE TABLE ${schema}.t2 LIKE ${schema}.t1;
