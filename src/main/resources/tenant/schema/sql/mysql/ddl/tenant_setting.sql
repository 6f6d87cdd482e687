CREATE TABLE ${schema}.tenant_setting (id INT PRIMARY KEY, name VARCHAR(64) NOT NULL);
