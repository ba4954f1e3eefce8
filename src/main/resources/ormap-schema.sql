-- Tables and rows of the managers Item and Color in ormap.properties (MariaDB, database test)
drop table if exists ormap_color;
drop table if exists ormap_item;
create table ormap_item (seq int primary key, name varchar(20), price int);
create table ormap_color (seq int primary key, item_seq int, name varchar(20));
insert into ormap_item values (1, 'pen', 500), (2, 'ink', 1500), (3, 'pen', 2000);
insert into ormap_color values (1, 1, 'red'), (2, 1, 'blue'), (3, 3, 'black');
