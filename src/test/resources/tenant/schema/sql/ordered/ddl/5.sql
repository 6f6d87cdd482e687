CREATE TABLE ${schema}.t5 LIKE ${schema}.t4;
