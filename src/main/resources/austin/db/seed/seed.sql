-- First data: the super company (id 1, code trigo) and the companies the programs default to,
-- each with its Admin user (role Admin), its Default object group. ${ADMIN_PASSWORD} is the
-- EncryptionUtil hash of the password given to the setup command. Ids stay below 1000, where
-- the sequences start.

insert into tsec_cmp_company (cmp_company_id, cmp_company_name, cmp_company_code, cmp_company_dir) values (1, 'Trigo', 'trigo', 'trigo');
insert into tsec_cmp_company (cmp_company_id, cmp_company_name, cmp_company_code, cmp_company_dir) values (2, 'Acme', 'acme', 'acme');
insert into tsec_cmp_company (cmp_company_id, cmp_company_name, cmp_company_code, cmp_company_dir) values (3, 'Democo', 'democo', 'democo');
insert into tsec_cmp_company (cmp_company_id, cmp_company_name, cmp_company_code, cmp_company_dir) values (4, 'Xpedx', 'xpedx', 'xpedx');

insert into tsec_obg_object_group (obg_id, obg_company_id, obg_name, obg_description) values (1, 1, 'Default', 'Default');
insert into tsec_obg_object_group (obg_id, obg_company_id, obg_name, obg_description) values (2, 2, 'Default', 'Default');
insert into tsec_obg_object_group (obg_id, obg_company_id, obg_name, obg_description) values (3, 3, 'Default', 'Default');
insert into tsec_obg_object_group (obg_id, obg_company_id, obg_name, obg_description) values (4, 4, 'Default', 'Default');

insert into tsec_rol_role (rol_role_id, rol_company_id, rol_role_name, rol_role_desc) values (1, 1, 'Admin', 'Administrator');
insert into tsec_rol_role (rol_role_id, rol_company_id, rol_role_name, rol_role_desc) values (2, 2, 'Admin', 'Administrator');
insert into tsec_rol_role (rol_role_id, rol_company_id, rol_role_name, rol_role_desc) values (3, 3, 'Admin', 'Administrator');
insert into tsec_rol_role (rol_role_id, rol_company_id, rol_role_name, rol_role_desc) values (4, 4, 'Admin', 'Administrator');

insert into tsec_scu_user (scu_user_id, scu_active, scu_username, scu_password, scu_first_name, scu_last_name, scu_company_id, scu_user_title, scu_user_email, scu_user_phone, scu_user_address, scu_user_fax, scu_log_flag, scu_notify_email) values (1, 'Y', 'Admin', '${ADMIN_PASSWORD}', 'Admin', 'Trigo', 1, '', '', '', '', '', 0, null);
insert into tsec_scu_user (scu_user_id, scu_active, scu_username, scu_password, scu_first_name, scu_last_name, scu_company_id, scu_user_title, scu_user_email, scu_user_phone, scu_user_address, scu_user_fax, scu_log_flag, scu_notify_email) values (2, 'Y', 'Admin', '${ADMIN_PASSWORD}', 'Admin', 'Acme', 2, '', '', '', '', '', 0, null);
insert into tsec_scu_user (scu_user_id, scu_active, scu_username, scu_password, scu_first_name, scu_last_name, scu_company_id, scu_user_title, scu_user_email, scu_user_phone, scu_user_address, scu_user_fax, scu_log_flag, scu_notify_email) values (3, 'Y', 'Admin', '${ADMIN_PASSWORD}', 'Admin', 'Democo', 3, '', '', '', '', '', 0, null);
insert into tsec_scu_user (scu_user_id, scu_active, scu_username, scu_password, scu_first_name, scu_last_name, scu_company_id, scu_user_title, scu_user_email, scu_user_phone, scu_user_address, scu_user_fax, scu_log_flag, scu_notify_email) values (4, 'Y', 'Admin', '${ADMIN_PASSWORD}', 'Admin', 'Xpedx', 4, '', '', '', '', '', 0, null);

insert into tsec_urm_user_role_map (urm_company_id, urm_user_id, urm_role_id) values (1, 1, 1);
insert into tsec_urm_user_role_map (urm_company_id, urm_user_id, urm_role_id) values (2, 2, 2);
insert into tsec_urm_user_role_map (urm_company_id, urm_user_id, urm_role_id) values (3, 3, 3);
insert into tsec_urm_user_role_map (urm_company_id, urm_user_id, urm_role_id) values (4, 4, 4);
