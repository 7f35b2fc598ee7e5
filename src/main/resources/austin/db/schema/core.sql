-- Tables of the core that no generated table class describes: user settings, the rights granted
-- to roles, the object types of object groups, the login history and the perf profiles of
-- scheduled runs. Each statement ends with a semicolon.

create table tsec_ust_user_setting
(
    ust_user_id                   number(9, 0) not null,
    ust_setting                   varchar2(200) not null,
    ust_instance                  varchar2(200) not null,
    ust_value                     varchar2(4000)
);

create table tsec_rac_role_access
(
    rac_company_id                number(9, 0) not null,
    rac_role_id                   number(9, 0) not null,
    rac_object_group_id           number(9, 0) not null,
    rac_object_action_id          number(9, 0) not null
);

create table tsec_ogt_obg_object_type
(
    ogt_company_id                number(9, 0) not null,
    ogt_object_group_id           number(9, 0) not null,
    ogt_object_type_id            number(9, 0) not null
);

create table tsec_lgh_login_history
(
    lgh_company_id                number(9, 0) not null,
    lgh_user_id                   number(9, 0) not null,
    lgh_session_id                varchar2(200),
    lgh_server                    varchar2(500),
    lgh_login_time                date,
    lgh_logout_time               date
);

create table tutl_prf_perf_profile
(
    prf_id                        number(9, 0) not null,
    prf_schedule_index            number(9, 0),
    prf_row                       number(9, 0) not null,
    prf_depth                     number(9, 0),
    prf_start_time                varchar2(20),
    prf_action                    varchar2(2000),
    prf_total_time                varchar2(20),
    prf_iterations                varchar2(20),
    prf_avg_time                  varchar2(20),
    prf_description               varchar2(2000),
    prf_name                      varchar2(200)
);

-- sequences that code names outside the named queries
create sequence qctg_lkp_updates start with 1000 increment by 1 nocache;
