INSERT INTO ${schema}.tenant_setting (id, name) VALUES (1, 'tenant');
