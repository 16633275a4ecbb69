// The example: plays the host's part around the mod (Forge's loader, the server, Terre's world generator,
// the Mixin weaver and a client), with no game behind it. Not part of the mod; its jar leaves it out.
// Usage: Hote <scale> <longitude> <latitude>
package exemple;

import fr.rennovik.lieux.AvertissementEchelle;
import fr.rennovik.lieux.DomaineLieux;
import fr.rennovik.lieux.bloc.BlocsLieux;
import fr.rennovik.lieux.bloc.EntiteFumante;
import fr.rennovik.lieux.mixin.StructureMixin;
import fr.rennovik.terre.api.Lieu;
import fr.rennovik.terre.api.LieuxTerre;
import fr.rennovik.terre.monde.Terrain;
import fr.rennovik.terre.monde.TerroirBiomeSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Hote {

    private Hote() {
    }

    // ---- Forge's loader ----

    /** Sets Terre's scale, builds the mod, subscribes its Forge-bus class and fires registration. */
    public static void demarrer(double echelle) {
        Terrain.echelle(echelle);
        FMLJavaModLoadingContext contexte = FMLJavaModLoadingContext.charger(DomaineLieux.class);
        MinecraftForge.EVENT_BUS.register(AvertissementEchelle.class);
        enregistrer(contexte.getModEventBus());
    }

    /** Fires registration on the mod bus: blocks, then block entity types, then features. */
    public static void enregistrer(IEventBus busMod) {
        busMod.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        busMod.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES));
        busMod.post(new RegisterEvent(ForgeRegistries.FEATURES));
    }

    // ---- Terre's world generator ----

    /**
     * Flat ground of the chunk (cx, cz) up to Terre's height: deepslate below 0, stone, sand for the top
     * three blocks, then water up to 62 and up to the place's water.
     */
    public static void sol(Level niveau, int cx, int cz) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = cx * 16; x < cx * 16 + 16; x++) {
            for (int z = cz * 16; z < cz * 16 + 16; z++) {
                int haut = (int) Math.floor(Terrain.get().hauteur(x, z));
                Lieu l = LieuxTerre.a(x, z);
                int eau = Math.max(62, l == null ? Integer.MIN_VALUE : l.eau(x, z));
                for (int y = Level.Y_MIN; y <= Math.max(haut, eau); y++) {
                    Block b = y > haut ? Blocks.f_49990_ : y > haut - 3 ? Blocks.f_49992_
                            : y < 0 ? Blocks.f_152550_ : Blocks.f_50069_;
                    niveau.m_7731_(pos.m_122178_(x, y, z), b.m_49966_(), 2);
                }
            }
        }
    }

    /** Places a registered feature on the chunk (cx, cz), its corner as origin. */
    public static boolean placer(RegistryObject<Feature<NoneFeatureConfiguration>> feature, Level niveau,
            int cx, int cz) {
        return feature.get().m_142674_(new FeaturePlaceContext<>(niveau, new BlockPos(cx * 16, 0, cz * 16)));
    }

    // ---- The Mixin weaver ----

    /** Structure into which StructureMixin is woven. */
    public static final class Tissee extends StructureMixin implements Structure {
    }

    /** Jigsaw structure into which StructureMixin is woven. */
    public static final class TisseeJigsaw extends StructureMixin implements JigsawStructure {
    }

    /**
     * Finds the structure's start in the chunk (cx, cz), then hands the result to each StructureMixin
     * injector aimed at RETURN of findValidGenerationPoint, as the woven method would.
     */
    public static Optional<Structure.GenerationStub> essayer(Structure structure, int cx, int cz) {
        // Mixin weaves the handler into the bytecode of findValidGenerationPoint; here the target
        // runs first and each handler is then found by reflection and invoked. Only an exact
        // method name and the first At of each Inject are checked, while Mixin also accepts a name
        // with a descriptor and uses every At listed.
        Structure.GenerationContext contexte = new Structure.GenerationContext(cx, cz);
        CallbackInfoReturnable<Optional<Structure.GenerationStub>> retour = new CallbackInfoReturnable<>(
                "findValidGenerationPoint", true, structure.findValidGenerationPoint(contexte));
        for (Method m : StructureMixin.class.getDeclaredMethods()) {
            Inject inj = m.getAnnotation(Inject.class);
            if (inj == null || !Arrays.asList(inj.method()).contains("findValidGenerationPoint")
                    || !inj.at()[0].value().equals("RETURN")) continue;
            try {
                m.setAccessible(true);
                m.invoke(structure, contexte, retour);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A handler's exception comes out wrapped in IllegalStateException, while a woven
                // handler's unchecked exception would leave findValidGenerationPoint unwrapped.
                throw new IllegalStateException(m.getName(), e.getCause() != null ? e.getCause() : e);
            }
        }
        return retour.getReturnValue();
    }

    // ---- The server's and the client's ticks ----

    /** Runs once the ticker that the block at pos gives for this level's side; false if it gives none. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> boolean tick(Level niveau, BlockPos pos) {
        BlockState etat = niveau.m_8055_(pos);
        T entite = (T) niveau.m_7702_(pos);
        BlockEntityTicker<T> ticker = ((BaseEntityBlock) etat.m_60734_())
                .m_142354_(niveau, etat, (BlockEntityType<T>) entite.m_58903_());
        if (ticker != null) ticker.m_155252_(niveau, pos, etat, entite);
        return ticker != null;
    }

    private static final Method INSTANT = instantDuGeyser();

    private static Method instantDuGeyser() {
        try {
            Method m = EntiteFumante.class.getDeclaredMethod("instant", Level.class, BlockPos.class);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The geyser's own time in its cycle, read from EntiteFumante. */
    public static long instant(Level niveau, BlockPos pos) {
        try {
            return (long) INSTANT.invoke(null, niveau, pos);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A message as the client shows it: the lang file's text with its arguments. */
    public static String texte(Component message) {
        try (InputStream in = Hote.class.getResourceAsStream("/assets/domaine_terre_lieux/lang/en_us.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"" + Pattern.quote(message.cle()) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
            return m.find() ? String.format(m.group(1), message.arguments().toArray()) : message.cle();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- The example ----

    public static void main(String[] args) {
        if (args.length != 3) {
            System.err.println("Usage: <scale> <longitude> <latitude>, e.g. 250 -112.5 36.11");
            System.exit(2);
        }
        // Maven's -q sets slf4j-simple's level to error for the whole JVM; the mod's log lines are shown.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        double echelle = Double.parseDouble(args[0]);
        demarrer(echelle);
        int x = (int) Math.floor(Terrain.x(Double.parseDouble(args[1])));
        int z = (int) Math.floor(Terrain.z(Double.parseDouble(args[2])));
        int cx = x >> 4, cz = z >> 4;
        System.out.printf("Scale 1:%s, point x=%d z=%d (chunk %d, %d)%n", echelle, x, z, cx, cz);

        ServerLevel niveau = new ServerLevel(new TerroirBiomeSource());
        MinecraftServer serveur = new MinecraftServer(niveau);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(serveur));
        for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++) sol(niveau, cx + i, cz + j);

        System.out.println("\n== Places (flat ground is y=" + Terrain.SOL + ")");
        int[] dz = {-16, -8, 0, 8, 16};
        for (int d : dz) {
            Lieu l = LieuxTerre.a(x, z + d);
            int eau = l == null ? Integer.MIN_VALUE : l.eau(x, z + d);
            System.out.printf("x=%d z=%d: %s%n", x, z + d, l == null ? "no place" : String.format(
                    "%s, weight %.3f, %s biome %s, height %.2f, water %s", l.id(), l.poids(x, z + d),
                    l.dansBiome(x, z + d) ? "in" : "not in", l.biome(), Terrain.get().hauteur(x, z + d),
                    eau == Integer.MIN_VALUE ? "none" : eau));
        }

        System.out.println("\n== Structure starts (chunk centres)");
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                System.out.printf("chunk %d, %d: jigsaw %s, plain %s%n", cx + i, cz + j,
                        essayer(new TisseeJigsaw(), cx + i, cz + j).isEmpty() ? "vetoed" : "starts",
                        essayer(new Tissee(), cx + i, cz + j).isEmpty() ? "vetoed" : "starts");
            }
        }

        System.out.println("\n== Features on the 3 x 3 chunks");
        Map<Integer, StringBuilder> colonnes = new LinkedHashMap<>();
        for (int d : dz) colonnes.put(d, new StringBuilder(sommet(niveau, x, z + d)));
        Map<String, RegistryObject<Feature<NoneFeatureConfiguration>>> features = new LinkedHashMap<>();
        features.put("strates", DomaineLieux.STRATES);
        features.put("grottes", DomaineLieux.GROTTES);
        features.put("abords", DomaineLieux.ABORDS);
        for (var f : features.entrySet()) {
            long avant = niveau.changements();
            for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++) placer(f.getValue(), niveau, cx + i, cz + j);
            System.out.printf("%s: %d blocks changed%n", f.getKey(), niveau.changements() - avant);
            for (int d : dz) colonnes.get(d).append(" -> ").append(sommet(niveau, x, z + d));
        }
        System.out.println("Top block and height of a column, before -> after strates -> grottes -> abords:");
        colonnes.forEach((d, s) -> System.out.printf("x=%d z=%d: %s%n", x, z + d, s));

        System.out.println("\n== A player logs in");
        ServerPlayer joueur = new ServerPlayer(niveau, x + 0.5, niveau.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z), z + 0.5);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joueur));
        if (joueur.messages.isEmpty()) System.out.println("no message");
        for (Component c : joueur.messages) System.out.printf("[%s] %s%n", c.couleur(), texte(c));

        fumants(niveau, x, z);
    }

    private static String sommet(Level niveau, int x, int z) {
        int h = niveau.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        return niveau.m_8055_(new BlockPos(x, h, z)) + "@" + h;
    }

    /** Sets a geyser and a fumerolle on the ground, stands two entities by the geyser, ticks one cycle. */
    private static void fumants(ServerLevel niveau, int x, int z) {
        System.out.println("\n== Smoking blocks");
        BlockPos geyser = new BlockPos(x, niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z), z);
        BlockPos fumerolle = new BlockPos(x + 4, niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x + 4, z), z);
        niveau.m_7731_(geyser, BlocsLieux.GEYSER.get().m_49966_(), 3);
        niveau.m_7731_(fumerolle, BlocsLieux.FUMEROLLE.get().m_49966_(), 3);
        BlockPos bassin = new BlockPos(x + 2, niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x + 2, z), z);
        niveau.m_7731_(bassin, Blocks.f_49990_.m_49966_(), 3);
        Temoin dessus = new Temoin(niveau, x + 0.5, geyser.m_123342_() + 1, z + 0.5);
        Temoin baigneur = new Temoin(niveau, x + 2.5, bassin.m_123342_(), z + 0.5);
        niveau.ajouter(dessus);
        niveau.ajouter(baigneur);
        System.out.printf("geyser at %s, fumerolle at %s, an entity on the geyser, another in water at %s%n",
                geyser, fumerolle, bassin);

        Level client = niveau.vueClient(), clientFumerolle = niveau.vueClient();
        Map<String, Phase> phases = new LinkedHashMap<>();
        for (String p : List.of("jet", "after the jet", "rise", "rest")) phases.put(p, new Phase());
        boolean tickerFumerolle = false;
        for (int i = 0; i < 900; i++) {
            long t = instant(niveau, geyser);
            Phase p = phases.get(t < 70 ? "jet" : t < 190 ? "after the jet" : t > 800 ? "rise" : "rest");
            tick(niveau, geyser);
            tickerFumerolle |= tick(niveau, fumerolle);
            tick(client, geyser);
            tick(clientFumerolle, fumerolle);
            niveau.avancer();
            p.ticks++;
            p.coups += dessus.coups.getAndSet(0);
            p.brulures += baigneur.coups.getAndSet(0);
            // The entity stands where it is: its upward speed is read, then it lands.
            p.vitesse = Math.max(p.vitesse, dessus.m_20184_().f_82480_);
            dessus.m_20334_(0, 0, 0);
            client.particules.forEach((k, n) -> p.particules.merge(k, n, Integer::sum));
            client.sons.forEach((k, n) -> p.sons.merge(k, n, Integer::sum));
            client.particules.clear();
            client.sons.clear();
        }
        System.out.printf("fumerolle: server ticker %s, client particles %s%n", tickerFumerolle ? "yes" : "none",
                clientFumerolle.particules);
        System.out.println("geyser, by phase of its cycle:");
        phases.forEach((nom, p) -> System.out.printf(
                "%-13s %3d ticks: hits %d, burns %d, top upward speed %.2f%n    particles %s%n    sounds %s%n",
                nom, p.ticks, p.coups, p.brulures, p.vitesse, p.particules, p.sons));
        System.out.printf("health: on the geyser %.1f, in the water %.1f%n", dessus.m_21223_(), baigneur.m_21223_());
    }

    /** A living entity that counts the hurts it is dealt. */
    private static final class Temoin extends LivingEntity {
        final AtomicInteger coups = new AtomicInteger();

        Temoin(Level niveau, double x, double y, double z) {
            super(niveau, x, y, z);
        }

        @Override
        public boolean m_6469_(DamageSource source, float degats) {
            coups.incrementAndGet();
            return super.m_6469_(source, degats);
        }
    }

    private static final class Phase {
        int ticks, coups, brulures;
        double vitesse;
        final Map<String, Integer> particules = new TreeMap<>(), sons = new TreeMap<>();
    }
}
