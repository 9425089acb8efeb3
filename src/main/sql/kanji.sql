-- Source of assets/databases/kanji.sqlite, built with:
--   sqlite3 -bail -cmd 'PRAGMA synchronous=OFF' kanji.sqlite < kanji.sql
-- Tables and columns are the ones KanjiDatabaseHelper reads. The kanji facts are written once in
-- the temporary table src and copied from there into the card tables (kanjin5n4, kanjin3,
-- kanjin2) and, for the kanji that have stroke paths, into kanji, jlpt_level and
-- additional_readings. kanjijlpt is generated from src: 200 questions for each of N5, N4, N3, N2.
-- Stroke paths: SVG path data of each stroke in writing order and direction, strokes separated by
-- "|", in the 100 x 100 viewport of res/drawable/kanji_outline.xml.
PRAGMA user_version = 3;
BEGIN;

CREATE TABLE kanjin5n4 (kanji TEXT, meanvn TEXT, meanvn2 TEXT, meanen TEXT, onjomi TEXT, kunjomi TEXT, r_onjomi TEXT, r_kunjomi TEXT, examplevn TEXT, exampleen TEXT, intervals TEXT, f TEXT, allday TEXT, learnday TEXT);
CREATE TABLE kanjin3 (kanji TEXT, meanvn TEXT, meanvn2 TEXT, meanen TEXT, onjomi TEXT, kunjomi TEXT, r_onjomi TEXT, r_kunjomi TEXT, examplevn TEXT, exampleen TEXT, intervals TEXT, f TEXT, allday TEXT, learnday TEXT);
CREATE TABLE kanjin2 (kanji TEXT, meanvn TEXT, meanvn2 TEXT, meanen TEXT, onjomi TEXT, kunjomi TEXT, r_onjomi TEXT, r_kunjomi TEXT, examplevn TEXT, exampleen TEXT, intervals TEXT, f TEXT, allday TEXT, learnday TEXT);
CREATE TABLE kanji (code TEXT, meaning TEXT, translation TEXT, on_reading TEXT, kun_reading TEXT, radicals TEXT, stroke_paths TEXT);
CREATE TABLE jlpt_level (code TEXT, level TEXT);
CREATE TABLE additional_readings (code TEXT, vietnamese_reading TEXT);
CREATE TABLE kanjijlpt (N TEXT, question TEXT, answer TEXT, correct TEXT);

-- lvl: JLPT level; hv: Sino-Vietnamese reading; vn / en: meaning; onk / kun: readings, comma
-- separated, "." before okurigana; ron / rkun: romaji; word, wread, wen, wvn: example word, its
-- reading and meaning in English and Vietnamese; rad: radical; sp: stroke paths (NULL: no drawing).
CREATE TEMP TABLE src (lvl TEXT, k TEXT, hv TEXT, vn TEXT, en TEXT, onk TEXT, kun TEXT, ron TEXT, rkun TEXT, word TEXT, wread TEXT, wen TEXT, wvn TEXT, rad TEXT, sp TEXT);
INSERT INTO src VALUES
('5','一','NHẤT','một','one','イチ,イツ','ひと,ひと.つ','ichi, itsu','hito, hitotsu','一月','いちがつ','January','tháng Một','一','M15,50 L85,50'),
('5','二','NHỊ','hai','two','ニ,ジ','ふた,ふた.つ','ni, ji','futa, futatsu','二人','ふたり','two people','hai người','二','M25,35 L75,35|M15,70 L85,70'),
('5','三','TAM','ba','three','サン','み,み.つ,みっ.つ','san','mi, mitsu, mittsu','三月','さんがつ','March','tháng Ba','一','M22,22 L78,22|M28,50 L72,50|M15,80 L85,80'),
('5','四','TỨ','bốn','four','シ','よ,よ.つ,よっ.つ,よん','shi','yo, yotsu, yottsu, yon','四月','しがつ','April','tháng Tư','囗','M20,22 L20,84|M20,22 L80,22 L80,84|M42,22 Q42,50 30,62|M58,22 L58,56 Q58,62 68,62|M20,80 L80,80'),
('5','五','NGŨ','năm (số 5)','five','ゴ','いつ,いつ.つ','go','itsu, itsutsu','五分','ごふん','five minutes','năm phút','二','M22,18 L78,18|M45,18 L38,82|M25,48 L70,48 L66,82|M12,82 L88,82'),
('5','六','LỤC','sáu','six','ロク,リク','む,む.つ,むっ.つ,むい','roku, riku','mu, mutsu, muttsu, mui','六月','ろくがつ','June','tháng Sáu','八','M48,12 L54,26|M15,38 L85,38|M38,55 Q34,70 22,82|M62,55 L80,80'),
('5','七','THẤT','bảy','seven','シチ','なな,なな.つ,なの','shichi','nana, nanatsu, nano','七日','なのか','the seventh day of the month','ngày mùng bảy','一','M12,45 L88,35|M42,12 L42,74 Q42,84 55,84 L86,84'),
('5','八','BÁT','tám','eight','ハチ','や,や.つ,やっ.つ,よう','hachi','ya, yatsu, yattsu, you','八月','はちがつ','August','tháng Tám','八','M40,25 Q38,60 15,82|M60,25 Q64,60 88,80'),
('5','九','CỬU','chín','nine','キュウ,ク','ここの,ここの.つ','kyuu, ku','kokono, kokonotsu','九時','くじ','nine o''clock','chín giờ','乙','M45,12 Q45,60 15,85|M18,38 L65,38 L65,75 Q65,84 75,84 L88,82'),
('5','十','THẬP','mười','ten','ジュウ,ジッ','とお,と','juu, jit','too, to','十日','とおか','the tenth day of the month','ngày mùng mười','十','M12,45 L88,45|M50,12 L50,88'),
('5','人','NHÂN','người','person','ジン,ニン','ひと','jin, nin','hito','日本人','にほんじん','Japanese person','người Nhật','人','M50,12 Q48,60 12,86|M52,45 Q62,70 88,86'),
('5','日','NHẬT','mặt trời, ngày','sun, day','ニチ,ジツ','ひ,か','nichi, jitsu','hi, ka','日本','にほん','Japan','Nhật Bản','日','M28,15 L28,88|M28,15 L72,15 L72,88|M28,50 L72,50|M28,85 L72,85'),
('5','月','NGUYỆT','mặt trăng, tháng','moon, month','ゲツ,ガツ','つき','getsu, gatsu','tsuki','月曜日','げつようび','Monday','thứ Hai','月','M30,14 L30,65 Q28,80 18,88|M30,14 L72,14 L72,85 L64,80|M30,38 L72,38|M30,60 L72,60'),
('5','火','HỎA','lửa','fire','カ','ひ,ほ','ka','hi, ho','火曜日','かようび','Tuesday','thứ Ba','火','M24,35 L32,52|M76,30 L66,50|M50,12 L50,50 Q46,75 14,88|M52,55 Q62,75 88,88'),
('5','水','THỦY','nước','water','スイ','みず','sui','mizu','水曜日','すいようび','Wednesday','thứ Tư','水','M50,12 L50,84 L42,78|M16,36 L38,36 Q30,62 12,78|M80,24 L56,46|M54,40 Q66,68 88,84'),
('5','木','MỘC','cây, gỗ','tree, wood','ボク,モク','き,こ','boku, moku','ki, ko','木曜日','もくようび','Thursday','thứ Năm','木','M12,35 L88,35|M50,12 L50,88|M48,38 Q38,62 14,78|M52,38 Q64,62 88,78'),
('5','土','THỔ','đất','soil, earth','ド,ト','つち','do, to','tsuchi','土曜日','どようび','Saturday','thứ Bảy','土','M25,40 L75,40|M50,15 L50,82|M12,82 L88,82'),
('5','山','SƠN','núi','mountain','サン','やま','san','yama','富士山','ふじさん','Mount Fuji','núi Phú Sĩ','山','M50,12 L50,80|M20,35 L20,80 L80,80|M80,35 L80,80'),
('5','川','XUYÊN','sông','river','セン','かわ','sen','kawa','小川','おがわ','brook','con suối nhỏ','巛','M22,15 L22,60 Q20,78 12,88|M50,22 L50,70|M78,12 L78,88'),
('5','大','ĐẠI','to, lớn','big, large','ダイ,タイ','おお,おお.きい,おお.いに','dai, tai','oo, ookii, ooini','大学','だいがく','university','trường đại học','大','M14,38 L86,38|M50,12 L50,40 Q46,70 14,88|M52,45 Q64,72 88,88'),
('5','小','TIỂU','nhỏ, bé','small, little','ショウ','ちい.さい,こ,お','shou','chiisai, ko, o','小学校','しょうがっこう','elementary school','trường tiểu học','小','M50,12 L50,84 L42,78|M28,38 L16,66|M72,38 L86,66'),
('5','上','THƯỢNG','trên, lên','above, up','ジョウ,ショウ','うえ,うわ,かみ,あ.げる,あ.がる,のぼ.る','jou, shou','ue, uwa, kami, ageru, agaru, noboru','上手','じょうず','skillful','giỏi','一','M42,12 L42,84|M42,46 L74,46|M12,84 L88,84'),
('5','下','HẠ','dưới, xuống','below, down','カ,ゲ','した,しも,もと,さ.げる,さ.がる,くだ.る,お.りる','ka, ge','shita, shimo, moto, sageru, sagaru, kudaru, oriru','地下鉄','ちかてつ','subway','tàu điện ngầm','一','M12,20 L88,20|M48,20 L48,88|M54,42 L70,58'),
('5','中','TRUNG','giữa, trong','middle, inside','チュウ','なか','chuu','naka','中国','ちゅうごく','China','Trung Quốc','丨','M22,30 L22,65|M22,30 L78,30 L78,65|M22,62 L78,62|M50,10 L50,90'),
('5','入','NHẬP','vào','enter','ニュウ','い.る,はい.る,い.れる','nyuu','iru, hairu, ireru','入口','いりぐち','entrance','lối vào','入','M40,14 L52,34 Q46,70 14,88|M50,42 Q62,72 88,88'),
('5','金','KIM','vàng, tiền','gold, money','キン,コン','かね,かな','kin, kon','kane, kana','お金','おかね','money','tiền',NULL,NULL),
('5','円','VIÊN','tròn, đồng yên','circle, yen','エン','まる.い','en','marui','百円','ひゃくえん','one hundred yen','một trăm yên',NULL,NULL),
('5','子','TỬ','con, trẻ con','child','シ,ス','こ','shi, su','ko','子供','こども','child','trẻ em',NULL,NULL),
('5','女','NỮ','phụ nữ, con gái','woman, female','ジョ,ニョ','おんな,め','jo, nyo','onna, me','女の子','おんなのこ','girl','bé gái',NULL,NULL),
('5','白','BẠCH','trắng','white','ハク,ビャク','しろ,しろ.い','haku, byaku','shiro, shiroi','白鳥','はくちょう','swan','thiên nga',NULL,NULL),
('4','口','KHẨU','miệng','mouth','コウ,ク','くち','kou, ku','kuchi','人口','じんこう','population','dân số','口','M22,22 L22,80|M22,22 L78,22 L78,80|M22,78 L78,78'),
('4','力','LỰC','sức mạnh','power, strength','リョク,リキ','ちから','ryoku, riki','chikara','体力','たいりょく','physical strength','thể lực','力','M20,35 L78,35 L78,80 Q76,88 64,84|M50,12 Q50,60 14,88'),
('4','工','CÔNG','công việc, thợ','craft, construction','コウ,ク','','kou, ku','','工場','こうじょう','factory','nhà máy','工','M22,20 L78,20|M50,20 L50,80|M12,80 L88,80'),
('4','田','ĐIỀN','ruộng','rice field','デン','た','den','ta','水田','すいでん','paddy field','ruộng nước','田','M20,18 L20,84|M20,18 L80,18 L80,84|M50,18 L50,82|M20,50 L80,50|M20,82 L80,82'),
('4','目','MỤC','mắt','eye','モク,ボク','め,ま','moku, boku','me, ma','目的','もくてき','purpose','mục đích','目','M28,12 L28,88|M28,12 L72,12 L72,88|M28,37 L72,37|M28,62 L72,62|M28,86 L72,86'),
('4','止','CHỈ','dừng lại','stop','シ','と.まる,と.める','shi','tomaru, tomeru','中止','ちゅうし','cancellation','hủy bỏ','止','M50,12 L50,84|M50,42 L78,42|M26,40 L26,84|M12,84 L88,84'),
('4','正','CHÍNH','đúng, chính','correct, right','セイ,ショウ','ただ.しい,まさ','sei, shou','tadashii, masa','正月','しょうがつ','New Year','Tết','止','M18,16 L82,16|M50,16 L50,84|M50,48 L76,48|M26,42 L26,84|M12,84 L88,84'),
('4','牛','NGƯU','con bò','cow','ギュウ','うし','gyuu','ushi','牛肉','ぎゅうにく','beef','thịt bò','牛','M32,12 L20,40|M26,32 L78,32|M12,58 L88,58|M50,12 L50,90'),
('4','手','THỦ','tay','hand','シュ','て','shu','te','切手','きって','postage stamp','tem thư',NULL,NULL),
('4','夕','TỊCH','buổi chiều tối','evening','セキ','ゆう','seki','yuu','夕方','ゆうがた','late afternoon','chiều tối',NULL,NULL),
('4','犬','KHUYỂN','con chó','dog','ケン','いぬ','ken','inu','子犬','こいぬ','puppy','chó con',NULL,NULL),
('4','文','VĂN','văn, câu văn','writing, sentence','ブン,モン','ふみ','bun, mon','fumi','文学','ぶんがく','literature','văn học',NULL,NULL),
('4','心','TÂM','tim, lòng','heart, mind','シン','こころ','shin','kokoro','安心','あんしん','relief','yên tâm',NULL,NULL),
('4','古','CỔ','cũ, cổ','old','コ','ふる.い','ko','furui','中古','ちゅうこ','secondhand','đồ cũ',NULL,NULL),
('4','方','PHƯƠNG','phương hướng, cách','direction, way','ホウ','かた','hou','kata','方法','ほうほう','method','phương pháp',NULL,NULL),
('3','王','VƯƠNG','vua','king','オウ','','ou','','王様','おうさま','the king','nhà vua','王','M18,18 L82,18|M24,50 L76,50|M50,18 L50,84|M12,84 L88,84'),
('3','才','TÀI','tài năng, tuổi','talent, years of age','サイ','','sai','','天才','てんさい','genius','thiên tài','手','M12,38 L88,38|M60,12 L60,84 L50,78|M58,45 Q42,66 14,82'),
('3','夫','PHU','chồng','husband','フ,フウ','おっと','fu, fuu','otto','夫婦','ふうふ','married couple','vợ chồng','大','M22,30 L78,30|M12,52 L88,52|M50,12 L50,52 Q46,74 14,88|M54,58 Q64,76 88,88'),
('3','末','MẠT','cuối, ngọn','end, tip','マツ,バツ','すえ','matsu, batsu','sue','週末','しゅうまつ','weekend','cuối tuần','木','M12,26 L88,26|M26,46 L74,46|M50,10 L50,90|M48,50 Q38,70 14,82|M52,50 Q64,70 88,82'),
('3','未','VỊ','chưa','not yet','ミ','いま.だ','mi','imada','未来','みらい','future','tương lai','木','M26,26 L74,26|M12,46 L88,46|M50,10 L50,90|M48,50 Q38,70 14,82|M52,50 Q64,70 88,82'),
('3','由','DO','lý do, do','reason, cause','ユ,ユウ,ユイ','よし','yu, yuu, yui','yoshi','自由','じゆう','freedom','tự do','田','M22,30 L22,86|M22,30 L78,30 L78,86|M50,10 L50,84|M22,58 L78,58|M22,84 L78,84'),
('3','申','THÂN','trình bày, nói','say, report','シン','もう.す','shin','mousu','申請','しんせい','application','đơn xin','田','M22,25 L22,68|M22,25 L78,25 L78,68|M22,46 L78,46|M22,66 L78,66|M50,8 L50,92'),
('3','平','BÌNH','bằng phẳng, hòa bình','flat, peace','ヘイ,ビョウ','たい.ら,ひら','hei, byou','taira, hira','平和','へいわ','peace','hòa bình','干','M18,20 L82,20|M32,32 L38,46|M68,32 L62,46|M12,56 L88,56|M50,20 L50,92'),
('3','石','THẠCH','đá','stone','セキ,シャク,コク','いし','seki, shaku, koku','ishi','石油','せきゆ','petroleum','dầu mỏ',NULL,NULL),
('3','反','PHẢN','chống lại, ngược','anti, oppose','ハン,ホン,タン','そ.る,そ.らす','han, hon, tan','soru, sorasu','反対','はんたい','opposition','phản đối',NULL,NULL),
('3','化','HÓA','biến hóa','change, transform','カ,ケ','ば.ける,ば.かす','ka, ke','bakeru, bakasu','文化','ぶんか','culture','văn hóa',NULL,NULL),
('3','内','NỘI','bên trong','inside, within','ナイ,ダイ','うち','nai, dai','uchi','案内','あんない','guidance','hướng dẫn',NULL,NULL),
('3','引','DẪN','kéo','pull','イン','ひ.く,ひ.ける','in','hiku, hikeru','引退','いんたい','retirement','nghỉ hưu',NULL,NULL),
('3','欠','KHIẾM','thiếu','lack, absence','ケツ','か.ける,か.く','ketsu','kakeru, kaku','欠席','けっせき','being absent','vắng mặt',NULL,NULL),
('3','与','DỮ','cho, trao','give, award','ヨ','あた.える','yo','ataeru','給与','きゅうよ','salary','tiền lương',NULL,NULL),
('3','亡','VONG','chết, mất','die, deceased','ボウ,モウ','な.い','bou, mou','nai','死亡','しぼう','death','tử vong',NULL,NULL),
('3','他','THA','khác','other','タ','ほか','ta','hoka','他人','たにん','stranger','người khác',NULL,NULL),
('3','打','ĐẢ','đánh','hit, strike','ダ','う.つ','da','utsu','打者','だしゃ','batter','người đánh bóng',NULL,NULL),
('3','冷','LÃNH','lạnh','cold, cool','レイ','つめ.たい,ひ.える,ひ.やす,さ.める','rei','tsumetai, hieru, hiyasu, sameru','冷蔵庫','れいぞうこ','refrigerator','tủ lạnh',NULL,NULL),
('3','老','LÃO','già','old age, elderly','ロウ','お.いる,ふ.ける','rou','oiru, fukeru','老人','ろうじん','old person','người già',NULL,NULL),
('3','全','TOÀN','toàn bộ','whole, all','ゼン','まった.く,すべ.て','zen','mattaku, subete','安全','あんぜん','safety','an toàn',NULL,NULL),
('3','光','QUANG','ánh sáng','light, shine','コウ','ひか.る,ひかり','kou','hikaru, hikari','観光','かんこう','sightseeing','tham quan',NULL,NULL),
('3','直','TRỰC','thẳng, sửa','straight, fix','チョク,ジキ','なお.す,なお.る,ただ.ちに','choku, jiki','naosu, naoru, tadachini','正直','しょうじき','honest','trung thực',NULL,NULL),
('3','好','HẢO','thích, tốt','like, fond','コウ','す.き,この.む','kou','suki, konomu','好物','こうぶつ','favorite food','món ưa thích',NULL,NULL),
('3','列','LIỆT','hàng, dãy','row, line','レツ','','retsu','','行列','ぎょうれつ','queue','hàng người xếp',NULL,NULL),
('2','干','CAN','khô, phơi','dry','カン','ほ.す,ひ.る','kan','hosu, hiru','若干','じゃっかん','a little','một chút','干','M20,24 L80,24|M12,54 L88,54|M50,24 L50,90'),
('2','旧','CỰU','cũ','old, former','キュウ','','kyuu','','旧友','きゅうゆう','old friend','bạn cũ','日','M20,14 L20,88|M40,18 L40,86|M40,18 L80,18 L80,86|M40,50 L80,50|M40,84 L80,84'),
('2','占','CHIẾM','bói, chiếm','fortune-telling, occupy','セン','し.める,うらな.う','sen','shimeru, uranau','独占','どくせん','monopoly','độc quyền','卜','M46,10 L46,50|M46,30 L78,30|M24,50 L24,88|M24,50 L76,50 L76,88|M24,86 L76,86'),
('2','玉','NGỌC','ngọc, viên tròn','jewel, ball','ギョク','たま','gyoku','tama','目玉','めだま','eyeball','con ngươi','玉','M18,18 L82,18|M24,50 L76,50|M50,18 L50,84|M12,84 L88,84|M62,64 L72,76'),
('2','甘','CAM','ngọt','sweet','カン','あま.い,あま.える','kan','amai, amaeru','甘口','あまくち','mildly sweet taste','vị ngọt dịu','甘','M12,34 L88,34|M32,12 L32,86|M68,12 L68,86|M32,58 L68,58|M32,84 L68,84'),
('2','皿','MÃNH','cái đĩa','dish, plate','','さら','','sara','灰皿','はいざら','ashtray','cái gạt tàn','皿','M18,22 L18,78|M18,22 L82,22 L82,78|M40,22 L40,78|M60,22 L60,78|M10,80 L90,80'),
('2','冊','SÁCH','quyển, cuốn','volume, counter for books','サツ,サク','','satsu, saku','','三冊','さんさつ','three books','ba quyển sách','冂','M18,18 L18,70 Q16,82 10,88|M18,18 L82,18 L82,86 L74,80|M40,18 L40,70|M60,18 L60,70|M8,50 L92,50'),
('2','央','ƯƠNG','trung tâm','center, middle','オウ','','ou','','中央','ちゅうおう','the center','ở giữa','大','M30,30 L30,58|M30,30 L70,30 L70,58|M12,58 L88,58|M50,10 L50,58 Q44,78 14,90|M54,64 Q66,80 88,90'),
('2','了','LIỄU','xong, hiểu rõ','finish, complete','リョウ','','ryou','','完了','かんりょう','completion','hoàn thành',NULL,NULL),
('2','丸','HOÀN','tròn','round, circle','ガン','まる,まる.い,まる.める','gan','maru, marui, marumeru','丸顔','まるがお','round face','mặt tròn',NULL,NULL),
('2','久','CỬU','lâu','long time','キュウ,ク','ひさ.しい','kyuu, ku','hisashii','永久','えいきゅう','eternity','vĩnh cửu',NULL,NULL),
('2','戸','HỘ','cửa','door','コ','と','ko','to','戸棚','とだな','cupboard','cái tủ',NULL,NULL),
('2','片','PHIẾN','mảnh, một phía','one-sided, piece','ヘン','かた','hen','kata','片道','かたみち','one-way trip','đi một chiều',NULL,NULL),
('2','毛','MAO','lông, tóc','fur, hair','モウ','け','mou','ke','毛糸','けいと','knitting wool','len đan',NULL,NULL),
('2','皮','BÌ','da, vỏ','skin, hide','ヒ','かわ','hi','kawa','皮肉','ひにく','irony','sự mỉa mai',NULL,NULL),
('2','氷','BĂNG','băng, nước đá','ice','ヒョウ','こおり,ひ','hyou','koori, hi','氷山','ひょうざん','iceberg','núi băng',NULL,NULL),
('2','虫','TRÙNG','sâu bọ','insect, bug','チュウ','むし','chuu','mushi','虫歯','むしば','tooth decay','sâu răng',NULL,NULL),
('2','史','SỬ','lịch sử','history, chronicle','シ','','shi','','歴史','れきし','the history','môn lịch sử',NULL,NULL),
('2','巨','CỰ','to lớn','gigantic, huge','キョ','','kyo','','巨大','きょだい','enormous','khổng lồ',NULL,NULL),
('2','令','LỆNH','mệnh lệnh','order, command','レイ','','rei','','命令','めいれい','an order','ra lệnh',NULL,NULL),
('2','布','BỐ','vải','cloth','フ','ぬの','fu','nuno','毛布','もうふ','blanket','cái chăn',NULL,NULL),
('2','札','TRÁT','tiền giấy, thẻ','bill, tag','サツ','ふだ','satsu','fuda','千円札','せんえんさつ','1000-yen bill','tờ 1000 yên',NULL,NULL),
('2','舟','CHU','thuyền','boat','シュウ','ふね,ふな','shuu','fune, funa','小舟','こぶね','small boat','thuyền nhỏ',NULL,NULL),
('2','兆','TRIỆU','điềm báo, nghìn tỷ','omen, trillion','チョウ','きざ.す,きざ.し','chou','kizasu, kizashi','一兆','いっちょう','one trillion','một nghìn tỷ',NULL,NULL),
('2','林','LÂM','rừng thưa','grove, woods','リン','はやし','rin','hayashi','森林','しんりん','forest','rừng',NULL,NULL);

-- Cards: readings separated by "・", okurigana dots dropped; examples as "word (reading) meaning".
INSERT INTO kanjin5n4 (kanji, meanvn, meanvn2, meanen, onjomi, kunjomi, r_onjomi, r_kunjomi, examplevn, exampleen)
SELECT k, hv, vn, en, replace(onk, ',', '・'), replace(replace(kun, '.', ''), ',', '・'), ron, rkun,
       word || ' (' || wread || ') ' || wvn, word || ' (' || wread || ') ' || wen
FROM src WHERE lvl IN ('5', '4') ORDER BY rowid;
INSERT INTO kanjin3 (kanji, meanvn, meanvn2, meanen, onjomi, kunjomi, r_onjomi, r_kunjomi, examplevn, exampleen)
SELECT k, hv, vn, en, replace(onk, ',', '・'), replace(replace(kun, '.', ''), ',', '・'), ron, rkun,
       word || ' (' || wread || ') ' || wvn, word || ' (' || wread || ') ' || wen
FROM src WHERE lvl = '3' ORDER BY rowid;
INSERT INTO kanjin2 (kanji, meanvn, meanvn2, meanen, onjomi, kunjomi, r_onjomi, r_kunjomi, examplevn, exampleen)
SELECT k, hv, vn, en, replace(onk, ',', '・'), replace(replace(kun, '.', ''), ',', '・'), ron, rkun,
       word || ' (' || wread || ') ' || wvn, word || ' (' || wread || ') ' || wen
FROM src WHERE lvl = '2' ORDER BY rowid;

-- Drawing: the kanji that have stroke paths.
INSERT INTO kanji (code, meaning, translation, on_reading, kun_reading, radicals, stroke_paths)
SELECT k, en, vn, nullif(onk, ''), nullif(kun, ''), rad, sp FROM src WHERE sp IS NOT NULL ORDER BY rowid;
-- A rare reading (as in 三十路 みそじ), marked with "*" so the drawing screens leave it out.
UPDATE kanji SET kun_reading = kun_reading || ',*そ' WHERE code = '十';
INSERT INTO jlpt_level (code, level) SELECT k, lvl FROM src WHERE sp IS NOT NULL ORDER BY rowid;
INSERT INTO additional_readings (code, vietnamese_reading) SELECT k, hv FROM src WHERE sp IS NOT NULL ORDER BY rowid;

-- JLPT questions, eight kinds over each level's kanji. For a kanji r of kind t in variant v the
-- three wrong options come from the kanji 3v+1, 3v+2 and 3v+3 places after it among that level's
-- kanji of the same kind; a candidate is kept only when no wrong option is also right (its key is
-- not found in r's chk) and all four options differ. The right option goes to position p.
INSERT INTO kanjijlpt (N, question, answer, correct)
WITH RECURSIVE
vs(v) AS (SELECT 0 UNION ALL SELECT v + 1 FROM vs WHERE v < 3),
b AS (SELECT rowid AS rid, *, substr(en, 1, instr(en || ',', ',') - 1) AS en1,
             substr(vn, 1, instr(vn || ',', ',') - 1) AS vn1,
             substr(onk, 1, instr(onk || ',', ',') - 1) AS on1,
             replace(kun, '.', '') AS kn, substr(kun, 1, instr(kun || ',', ',') - 1) AS kn1 FROM src),
it(t, lvl, rid, subj, ans, key, chk) AS (
  SELECT 1, lvl, rid, en, k, en1, en FROM b
  UNION ALL SELECT 2, lvl, rid, k, en1, en1, en FROM b
  UNION ALL SELECT 3, lvl, rid, word, wread, wread, wread FROM b
  UNION ALL SELECT 4, lvl, rid, wen, word, wen, wen FROM b
  UNION ALL SELECT 5, lvl, rid, hv, k, hv, hv FROM b
  UNION ALL SELECT 6, lvl, rid, k, vn1, vn1, vn FROM b
  UNION ALL SELECT 7, lvl, rid, k, on1, '・' || on1 || '・', '・' || replace(onk, ',', '・') || '・' FROM b WHERE onk <> ''
  UNION ALL SELECT 8, lvl, rid, k, replace(kn1, '.', ''), '・' || replace(kn1, '.', '') || '・', '・' || replace(kn, ',', '・') || '・' FROM b WHERE kun <> ''),
ix AS (SELECT *, row_number() OVER (PARTITION BY t, lvl ORDER BY rid) - 1 AS i,
              count(*) OVER (PARTITION BY t, lvl) AS n FROM it),
q AS (SELECT r.t, r.lvl, r.i, vs.v, r.subj, r.ans AS a, d1.ans AS d1, d2.ans AS d2, d3.ans AS d3,
             (r.i + r.t + vs.v) % 4 + 1 AS p
      FROM ix r JOIN vs
      JOIN ix d1 ON d1.t = r.t AND d1.lvl = r.lvl AND d1.i = (r.i + 3 * vs.v + 1) % r.n
      JOIN ix d2 ON d2.t = r.t AND d2.lvl = r.lvl AND d2.i = (r.i + 3 * vs.v + 2) % r.n
      JOIN ix d3 ON d3.t = r.t AND d3.lvl = r.lvl AND d3.i = (r.i + 3 * vs.v + 3) % r.n
      WHERE instr(r.chk, d1.key) = 0 AND instr(r.chk, d2.key) = 0 AND instr(r.chk, d3.key) = 0
        AND r.ans NOT IN (d1.ans, d2.ans, d3.ans) AND d1.ans <> d2.ans AND d1.ans <> d3.ans AND d2.ans <> d3.ans),
rq AS (SELECT *, row_number() OVER (PARTITION BY lvl ORDER BY v, i + 5 * t, t) AS rn FROM q)
SELECT lvl,
       CASE t WHEN 1 THEN 'Which kanji means <b>' || subj || '</b>?'
              WHEN 2 THEN 'What does <b>' || subj || '</b> mean?'
              WHEN 3 THEN 'How is <b>' || subj || '</b> read?'
              WHEN 4 THEN 'Which word means <b>' || subj || '</b>?'
              WHEN 5 THEN 'Which kanji has the Sino-Vietnamese reading <b>' || subj || '</b>?'
              WHEN 6 THEN 'What is the Vietnamese meaning of <b>' || subj || '</b>?'
              WHEN 7 THEN 'Which is an on reading of <b>' || subj || '</b>?'
              ELSE 'Which is a kun reading of <b>' || subj || '</b>?' END,
       CASE p WHEN 1 THEN a || '.' || d1 || '.' || d2 || '.' || d3
              WHEN 2 THEN d1 || '.' || a || '.' || d2 || '.' || d3
              WHEN 3 THEN d1 || '.' || d2 || '.' || a || '.' || d3
              ELSE d1 || '.' || d2 || '.' || d3 || '.' || a END,
       CAST(p AS TEXT)
FROM rq WHERE rn <= 200 ORDER BY lvl DESC, rn;

COMMIT;
